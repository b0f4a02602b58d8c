package com.cymetor.app.ui.screen.deviceSensor.chart

import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorsColor
import com.cymetor.app.ui.screen.deviceSensor.chart.renderers.ColorThreshold
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.visitThresholdsDescending

private const val DECELERATION_COEFFICIENT = 0.8f

/**
 * Builds one ColorThreshold per threshold, highest value first, with showColors passed to the
 * color lookup.
 */
internal fun SegmentSensorValues.asLineDataSetThresholds(
    showColors: Boolean
) = visitThresholdsDescending().map { threshold ->
    ColorThreshold(
        fromY = threshold.value.toFloat(),
        color = DeviceSensorsColor.forThreshold(showColors, sensor, threshold.thresholdLevel)
    )
}
