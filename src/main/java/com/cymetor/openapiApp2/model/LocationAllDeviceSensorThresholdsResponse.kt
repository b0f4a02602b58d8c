package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * The list has no default, so a missing key fails decoding; an empty list decodes fine.
 */
@Serializable
data class LocationAllDeviceSensorThresholdsResponse(
    // Configurable device-sensor pairs belonging to the location
    val deviceSensorThresholds: List<DeviceSensorThreshold>
)
