/*
 * Serializable batch of sensor values with an optional cursor string, null when the input omits
 * it.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class Samples(
    val data: SensorsValues,
    val cursor: String? = null
)
