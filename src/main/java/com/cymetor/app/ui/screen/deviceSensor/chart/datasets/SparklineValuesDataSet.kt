/*
 * Base class for sparkline series. The init turns each reading into an Entry with its epoch-second
 * x, a y chosen by the subclass and, when highlighting is on, the reading as entry data.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.datasets

import com.cymetor.shared.domain.model.SparklineSensorValue
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

abstract class SparklineValuesDataSet(
    sparklineValues: List<SparklineSensorValue>
) : LineDataSet(ArrayList(), "") {

    init {
        // This runs during the base constructor, before subclass init blocks, so overrides of
        // asEntryYValue can rely only on the reading they receive.
        entries = sparklineValues.map { it.asEntry() }
    }

    private fun SparklineSensorValue.asEntry() = Entry(
        asChartXValue(),
        asEntryYValue(),
        asEntryDataValue()
    )

    private fun SparklineSensorValue.asEntryDataValue() = if (isHighlightEnabled) this else null

    protected abstract fun SparklineSensorValue.asEntryYValue(): Float
}
