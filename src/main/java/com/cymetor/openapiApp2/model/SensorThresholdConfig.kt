/*
 * Serializable threshold setup for one sensor type: its unit and ranges.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class SensorThresholdConfig (
    val sensorType: SensorType,
    val sensorUnit: SensorUnit,
    val ranges: List<SensorThresholdRange>)
