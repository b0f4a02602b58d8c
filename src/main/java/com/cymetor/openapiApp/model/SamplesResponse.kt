/*
 * Wraps sensor values with an optional cursor, which defaults to null when absent from decoded
 * input.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class SamplesResponse(val data: SensorsValues, val cursor: String? = null)
