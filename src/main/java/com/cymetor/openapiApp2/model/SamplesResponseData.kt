/*
 * Serializable wrapper around one sensorValues list, which input must always include to decode.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class SamplesResponseData (
    val sensorValues: List<SingleSensorValues>
)
