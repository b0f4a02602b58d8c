/*
 * Builds the chart series for average segment readings, placing each value at its timestamp and
 * styling it as a smooth line in the default line colour.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.datasets

import androidx.compose.ui.graphics.toArgb
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorsColor
import com.cymetor.shared.domain.model.SegmentSensorValue
import com.github.mikephil.charting.data.LineDataSet

class AverageValuesDataSet(
    sensorValues: List<SegmentSensorValue>,
    highlightEnabled: Boolean
) : SensorValuesDataSet(
    sensorValues = sensorValues
) {
    override fun SegmentSensorValue.asEntryYValue() = value.toFloat()

    init {
        setDrawValues(false)
        // A single reading has no neighbour to join with a line, so a circle is shown only when
        // the list holds exactly one value.
        setDrawCircles(sensorValues.size == 1)
        color = DeviceSensorsColor.forLineDefault().toArgb()
        circleRadius = Size.Graph.LINE_WIDTH.value
        isHighlightEnabled = highlightEnabled
        setDrawHighlightIndicators(false)
        lineWidth = Size.Graph.LINE_WIDTH.value
        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
    }
}
