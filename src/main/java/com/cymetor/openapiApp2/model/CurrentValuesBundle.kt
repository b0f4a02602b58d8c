/*
 * Serializable record that pairs a serial number string with SensorValue entries and a Long
 * latestSample.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class CurrentValuesBundle(
    val serialNumber: String,
    val sensorValues: List<SensorValue>,
    val latestSample: Long
)
