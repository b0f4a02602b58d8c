/*
 * Builds a sparkline series for collecting readings that shows only a filled area. The line is
 * transparent, circles are off, and the region under the curve is painted in the theme's
 * collecting colour.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.datasets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorsColor
import com.cymetor.shared.domain.model.SparklineSensorValue

class CollectingValuesPathDataSet(
    isDarkTheme: Boolean,
    sparklineValues: List<SparklineSensorValue>
) : SparklineValuesDataSet(
    sparklineValues = sparklineValues
) {
    override fun SparklineSensorValue.asEntryYValue() = value.toFloat()

    init {
        val color: Color = if (isDarkTheme) {
            DeviceSensorsColor.forCollectingDefaultDark()
        } else {
            DeviceSensorsColor.forCollectingDefault()
        }

        setDrawValues(false)
        setDrawCircles(false)
        circleRadius = Size.Sparkline.SMALL_CIRCLE_RADIUS.value
        setColor(Color.Transparent.toArgb())
        // copy forces alpha to 1, so the fill is fully opaque even if the theme colour carries its
        // own transparency.
        fillColor = color.copy(alpha = 1f).toArgb()
        setDrawFilled(true)
    }
}
