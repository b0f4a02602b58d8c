/*
 * Builds a transparent series over the segments' average values with highlighting on, so touches
 * can select real readings and timeRange is set while nothing visible is drawn.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.datasets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.cymetor.shared.domain.model.SegmentSensorValue

class InvisibleSensorValuesDataSet(
    sensorValues: List<SegmentSensorValue>
) : SensorValuesDataSet(
    sensorValues = sensorValues
) {
    override fun SegmentSensorValue.asEntryYValue() = value.toFloat()

    init {
        setDrawValues(false)
        setDrawCircles(false)
        color = Color.Transparent.toArgb()
        isHighlightEnabled = true
    }
}
