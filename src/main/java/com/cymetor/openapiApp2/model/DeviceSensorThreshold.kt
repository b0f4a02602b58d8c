/*
 * Serializable pairing of one device serial number with its list of sensor thresholds.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceSensorThreshold(
    val serialNumber: String,
    val sensorThresholds: List<SensorThreshold>
) {
    companion object
}
