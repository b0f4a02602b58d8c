package com.cymetor.shared.util

import com.cymetor.shared.domain.model.SegmentDetails

fun List<SegmentDetails>.getUnavailableAreas(loadedTimePeriod: TimePeriod) = mutableListOf<TimePeriod>().apply {
    // Sorting by start makes idx - 1 the segment just before in time.
    val sortedSegments = this@getUnavailableAreas.sortedBy { segment -> segment.started }

    // Keeps only periods whose ends fall in different epoch minutes: 10:00:05–10:00:50 is dropped,
    // 10:00:50–10:01:10 is kept.
    val realTimePeriods = sortedSegments
        .map { it.measurementStarted?.let { start -> TimePeriod.createOrNull(start, it.started) } }
        // minimal segment duration is 1 min
        .filterNotNull().filter { it.since.epochSeconds / 60 != it.until.epochSeconds / 60 }

    // Gap since the previous segment's end, or since this segment's measurement start for the first one.
    val defaultTimePeriods = sortedSegments
        .mapIndexed { idx, segment -> sortedSegments.getOrNull(idx - 1)
            ?.let { TimePeriod.createOrNull(it.ended, segment.started) }
            ?: segment.measurementStarted?.let{ TimePeriod.createOrNull(it, segment.started) }
        }
        // minimal segment duration is 1 min
        .filterNotNull().filter { it.since.epochSeconds / 60 != it.until.epochSeconds / 60 }

    defaultTimePeriods.forEach {
        val hasSense = realTimePeriods.any { realPeriod ->
            it.intersectWith(realPeriod) != null
        }

        // A gap is reported only if it overlaps some measurement period and the loaded period.
        if (hasSense && it.intersectWith(loadedTimePeriod) != null) {
            add(it)
        }
    }

}
