/*
 * Chooses display colors for threshold levels: asColor gives the status palette, and asGraphColor
 * adapts it for charts.
 */
package com.cymetor.app.convert

import androidx.compose.ui.graphics.Color
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorsColor
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.ThresholdLevel

/**
 * High and low are symmetric: HIGH and LOW share PERSIAN_RED, and HIGH_WARN and LOW_WARN share
 * SUNLIGHT.
 */
fun ThresholdLevel.asColor(): Color =
    when (this) {
        ThresholdLevel.HIGH -> CymetorColors.PERSIAN_RED
        ThresholdLevel.LOW -> CymetorColors.PERSIAN_RED
        ThresholdLevel.HIGH_WARN -> CymetorColors.SUNLIGHT
        ThresholdLevel.LOW_WARN -> CymetorColors.SUNLIGHT
        ThresholdLevel.NORMAL -> CymetorColors.BIOSPHERE
        ThresholdLevel.UNKNOWN -> CymetorColors.SILVER
    }

fun ThresholdLevel.asGraphColor(
    showColors: Boolean,
    sensorType: SensorType
): Color = when {
    // Checked first, so with colors off every level uses the default line color, including a LOW
    // temperature; UNKNOWN gets it even with colors on.
    !showColors || this == ThresholdLevel.UNKNOWN -> DeviceSensorsColor.forLineDefault()
    // Only a TEMP reading at LOW gets its own color. LOW_WARN temperatures and LOW on other types
    // fall through to asColor.
    sensorType == SensorType.TEMP && this == ThresholdLevel.LOW -> DeviceSensorsColor.forLowTemperature()
    else -> this.asColor()
}
