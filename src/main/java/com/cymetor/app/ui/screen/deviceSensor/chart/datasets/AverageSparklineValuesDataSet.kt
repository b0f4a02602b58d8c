/*
 * Builds the line-chart series for a sparkline's average readings. Each reading becomes an entry
 * at its timestamp, with its plain value as y. The init block then styles the series as a smooth
 * curve with circles at every point and the area below it filled in the default line colour.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.datasets

import androidx.compose.ui.graphics.toArgb
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorsColor
import com.cymetor.shared.domain.model.SparklineSensorValue
import com.github.mikephil.charting.data.LineDataSet

class AverageSparklineValuesDataSet(
    sparklineValues: List<SparklineSensorValue>,
    highlightEnabled: Boolean
) : SparklineValuesDataSet(
    sparklineValues = sparklineValues
) {
    override fun SparklineSensorValue.asEntryYValue() = value.toFloat()

    init {
        setDrawValues(false)
        setDrawCircles(true)
        color = DeviceSensorsColor.forLineDefault().toArgb()
        isHighlightEnabled = highlightEnabled
        setDrawHighlightIndicators(false)
        lineWidth = Size.Sparkline.LINE_WIDTH.value
        circleRadius = Size.Sparkline.CIRCLE_RADIUS.value
        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        setDrawFilled(true)
        fillColor = DeviceSensorsColor.forLineDefault().toArgb()
        // A value of 255 makes the fill fully opaque, so the area under the curve is as solid as
        // the line itself.
        fillAlpha = FILL_ALPHA_VALUE
    }

    private companion object {
        const val FILL_ALPHA_VALUE = 255
    }
}
