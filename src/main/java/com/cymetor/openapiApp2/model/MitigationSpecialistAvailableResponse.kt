/*
 * Serializable response with one flag saying whether mitigation specialists are supported.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class MitigationSpecialistAvailableResponse(
    val isSupported: Boolean
)
