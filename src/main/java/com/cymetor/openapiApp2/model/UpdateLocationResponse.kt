/*
 * Serializable response with a required ok flag, so decoding fails without it.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateLocationResponse(
    val ok: Boolean
)
