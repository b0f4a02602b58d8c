package com.cymetor.app.ui.screen.deviceSensor.chart.datasets

import com.github.mikephil.charting.data.Entry
import kotlinx.datetime.Instant

/**
 * Invisible set spanning the whole graph time range: an entry at each end of the range around the
 * chart values, so the chart's x extent is the full range even where no values are. The end entries
 * take the y of the nearest value, so they do not widen the y extent.
 */
internal class TimelineDataSet(
    graphTimeRange: ClosedRange<Instant>
) : InvisibleDataSet(graphTimeRange.asTimelineXValues(), 0f) {

    fun updateValues(graphTimeRange: ClosedRange<Instant>, values: List<Entry>) {
        val (startX, endX) = graphTimeRange.asTimelineXValues()
        this.values = listOf(Entry(startX, values.firstOrNull()?.y ?: 0f)) +
            values +
            Entry(endX, values.lastOrNull()?.y ?: 0f)
    }
}

private fun ClosedRange<Instant>.asTimelineXValues() =
    listOf(start.epochSeconds.toFloat(), endInclusive.epochSeconds.toFloat())
