/*
 * Holds one selected sensor value with its unit and type for display, plus the x and y position
 * where it sits.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.shared.domain.model.SegmentSensorValue
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit

data class SelectedGraphValue(
    val sensorUnit: SensorUnit,
    val sensorType: SensorType,
    val sensorValue: SegmentSensorValue,
    val xPos: Float,
    val yPos: Float,
)
