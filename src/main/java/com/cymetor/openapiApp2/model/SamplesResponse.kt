/*
 * Serializable pairing of optional sensor values and a cursor string, each defaulting to null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class SamplesResponse(
    val data: SensorsValues? = null,
    val cursor: String? = null,
)
