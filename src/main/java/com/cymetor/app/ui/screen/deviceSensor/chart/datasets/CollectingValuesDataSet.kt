/*
 * Builds a sparkline series for readings still being collected, picking the collecting colour by
 * theme and drawing a circle at each point in that colour.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.datasets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorsColor
import com.cymetor.shared.domain.model.SparklineSensorValue

class CollectingValuesDataSet(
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
        setDrawCircles(true)
        circleRadius = Size.Sparkline.SMALL_CIRCLE_RADIUS.value
        // The local val color shadows the inherited color property, so the setter is called
        // directly. The fill takes the same colour at 20% opacity.
        setColor(color.toArgb())
        fillColor = color.copy(alpha = 0.2f).toArgb()
    }
}
