/*
 * Works out which extra time slice a scrolling graph still needs to fetch, and maps the screen's
 * time span choice onto the graph's own span type. getToLoadTimeRange compares the visible range
 * with the range already loaded and returns only the missing slice. That slice is clamped between
 * the segment start and the timeline end.
 */
package com.cymetor.shared.ui.graph

import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.util.dateTime.after
import com.cymetor.shared.util.dateTime.before
import com.cymetor.shared.util.dateTime.contains
import kotlinx.datetime.Instant

const val INITIAL_LOAD_TIME_UNIT = 4
const val LOAD_MORE_TIME_UNIT = 4

/**
 * Returns null when there is no segment start or when the loaded range already covers the visible
 * one. If the visible end passes the loaded end, the slice runs forward from the loaded end, never
 * earlier than segmentStart, to loadMoreTimeUnits spans later, capped at timelineEnd. Forward wins
 * even when the view overruns both ends. Otherwise the slice runs backward from that many spans
 * before the loaded start, floored at segmentStart, up to the loaded start.
 */
internal fun getToLoadTimeRange(
    visibleRange: ClosedRange<Instant>,
    loadedDataRange: ClosedRange<Instant>,
    segmentStart: Instant?,
    timelineEnd: Instant,
    graphTimeSpan: GraphTimeSpan,
    loadMoreTimeUnits: Int
): ClosedRange<Instant>? {
    if (segmentStart == null) {
        return null
    }
    return when {
        // No additional data to load
        loadedDataRange.contains(visibleRange) -> null

        // Load more forward
        visibleRange.endInclusive > loadedDataRange.endInclusive -> {
            loadedDataRange.endInclusive.coerceAtLeast(segmentStart)..
                    loadedDataRange.endInclusive.after(
                        graphTimeSpan = graphTimeSpan,
                        value = loadMoreTimeUnits,
                        targetInstant = visibleRange.endInclusive
                    ).coerceAtMost(timelineEnd)
        }

        // Load more backwards
        else -> {
            loadedDataRange.start.before(
                graphTimeSpan = graphTimeSpan,
                value = loadMoreTimeUnits,
                targetInstant = visibleRange.start
            ).coerceAtLeast(segmentStart)..loadedDataRange.start.coerceAtMost(timelineEnd)
        }
    }
}

/**
 * LATEST has no graph span of its own and is drawn as a three-hour window.
 */
fun TimeSpan.asGraphTimeSpan(): GraphTimeSpan = when (this) {
    TimeSpan.LATEST -> GraphTimeSpan.THREE_HOURS
    TimeSpan.DAY -> GraphTimeSpan.DAY
    TimeSpan.WEEK -> GraphTimeSpan.WEEK
    TimeSpan.MONTH -> GraphTimeSpan.MONTH
    TimeSpan.YEAR -> GraphTimeSpan.YEAR
}
