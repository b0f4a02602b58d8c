/*
 * Builds a series with an invisible line at each segment's low value, and fills the area below
 * that smooth curve with the given background colour.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.datasets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.cymetor.shared.domain.model.SegmentSensorValue
import com.github.mikephil.charting.data.LineDataSet

class LowValuesDataSet(
    sensorValues: List<SegmentSensorValue>,
    backgroundColor: Int
) : SensorValuesDataSet(
    sensorValues = sensorValues
) {

    override fun SegmentSensorValue.asEntryYValue() = lowValue.toFloat()

    init {
        setDrawValues(false)
        setDrawCircles(false)
        color = Color.Transparent.toArgb()
        isHighlightEnabled = false
        setDrawHighlightIndicators(false)
        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        setDrawFilled(true)
        fillColor = backgroundColor
        // At full opacity the fill hides anything drawn earlier beneath the low curve, such as a
        // high-value fill, if this set is drawn after it.
        fillAlpha = FILL_ALPHA_VALUE
    }

    private companion object {
        const val FILL_ALPHA_VALUE = 255
    }
}
