/*
 * Holds a sensor's minimum, maximum and average, together with its unit and type, and the
 * threshold level assigned to the average.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.ThresholdLevel

data class GraphOverviewState(
    val sensorUnit: SensorUnit,
    val sensorType: SensorType,
    val min: Double,
    val max: Double,
    val average: Double,
    val averageThresholdLevel: ThresholdLevel,
)
