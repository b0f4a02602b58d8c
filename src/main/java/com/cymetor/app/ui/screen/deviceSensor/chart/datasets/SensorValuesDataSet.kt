/*
 * Base class for series built from segment readings. The init turns each reading into an Entry
 * with its epoch-second x, a y chosen by the subclass and, when highlighting is on, the reading
 * itself as entry data. timeRange later reads that entry data back.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.datasets

import com.cymetor.shared.domain.model.SegmentSensorValue
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import kotlin.ranges.ClosedRange
import kotlinx.datetime.Instant

abstract class SensorValuesDataSet(
    sensorValues: List<SegmentSensorValue>
) : LineDataSet(ArrayList(), "") {

    init {
        // This runs inside the base constructor, before any subclass init block. Overrides of
        // asEntryYValue must therefore not read subclass state, and isHighlightEnabled still holds
        // the value it had before the subclass set it.
        values = sensorValues.map { it.asEntry() }
    }

    // Range from the first to the last entry's timestamp; only available when highlighting is enabled.
    val timeRange: ClosedRange<Instant>? by lazy {
        // The range is computed once, on first access after construction, so the subclass
        // highlight setting applies, and later changes are not picked up. The ends come from list
        // order: readings at 100s, 400s and 250s give 100s..250s.
        if (isHighlightEnabled && entryCount != 0) {
            getSensorValue(entryIndex = 0).timestamp..getSensorValue(entryIndex = entryCount - 1).timestamp
        } else {
            null
        }
    }

    private fun SegmentSensorValue.asEntry() = Entry(
        asChartXValue(),
        asEntryYValue(),
        asEntryDataValue()
    )

    private fun SegmentSensorValue.asEntryDataValue() = if (isHighlightEnabled) this else null

    private fun getSensorValue(entryIndex: Int): SegmentSensorValue {
        // This relies on the entry data being the SegmentSensorValue that asEntryDataValue
        // attached when the entry was built.
        return getEntryForIndex(entryIndex)?.data as SegmentSensorValue
    }

    protected abstract fun SegmentSensorValue.asEntryYValue(): Float
}
