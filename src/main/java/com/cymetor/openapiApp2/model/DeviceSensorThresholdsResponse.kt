/*
 * Serializable wrapper holding only a list of sensor thresholds, with no serial number.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceSensorThresholdsResponse(
    val sensorThresholds: List<SensorThreshold>
) {
    companion object
}
