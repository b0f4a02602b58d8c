/*
 * Builds a series with an invisible line whose y is each segment's high value, and fills the area
 * beneath that smooth curve with the given min/max colour.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.datasets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.cymetor.shared.domain.model.SegmentSensorValue
import com.github.mikephil.charting.data.LineDataSet

class HighValuesDataSet(
    sensorValues: List<SegmentSensorValue>,
    minMaxColor: Int
) : SensorValuesDataSet(
    sensorValues = sensorValues
) {

    override fun SegmentSensorValue.asEntryYValue() = highValue.toFloat()

    init {
        setDrawValues(false)
        setDrawCircles(false)
        color = Color.Transparent.toArgb()
        isHighlightEnabled = false
        setDrawHighlightIndicators(false)
        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        setDrawFilled(true)
        fillColor = minMaxColor
        fillAlpha = FILL_ALPHA_VALUE
    }

    private companion object {
        /**
         * 166 of 255 is about 65% opacity, so anything drawn earlier stays partly visible through
         * the fill.
         */
        const val FILL_ALPHA_VALUE = 166
    }
}
