/*
 * A serializable wrapper around a list of SingleSensorValues, serialized under the sensorValues
 * key.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class SensorsValues(
    val sensorValues: List<SingleSensorValues>
)
