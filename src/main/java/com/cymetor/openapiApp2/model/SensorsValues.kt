/*
 * Serializable wrapper around a required list; deserialization fails when sensorValues is missing.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class SensorsValues(
    val sensorValues: List<SingleSensorValues>
)
