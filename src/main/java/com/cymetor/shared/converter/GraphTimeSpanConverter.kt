/*
 * Derives graph settings from a time span: sample resolution, short date pattern, analytics label,
 * and the data window to load, never starting before the clamp date.
 */
package com.cymetor.shared.converter

import com.cymetor.analytics.DeviceSensorTimeSpanSelectEvent
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SampleResolution
import com.cymetor.shared.util.dateTime.minus
import com.cymetor.shared.util.dateTime.plus
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlin.ranges.ClosedRange

fun GraphTimeSpan.asSampleResolution(): SampleResolution = when (this) {
    GraphTimeSpan.THREE_HOURS -> SampleResolution.FULL
    GraphTimeSpan.DAY -> SampleResolution.HOUR
    GraphTimeSpan.WEEK -> SampleResolution.FOUR_HOURS
    GraphTimeSpan.MONTH -> SampleResolution.DAY
    GraphTimeSpan.YEAR -> SampleResolution.WEEK
}

fun GraphTimeSpan.asShortDateFormat(): String = when (this) {
    GraphTimeSpan.THREE_HOURS, GraphTimeSpan.DAY -> "HH:mm"
    GraphTimeSpan.WEEK, GraphTimeSpan.MONTH, GraphTimeSpan.YEAR -> "Md"
}

fun GraphTimeSpan.asLoadDataRange(
    selectedValueDate: Instant? = null,
    endDate: Instant,
    clampStartToDate: Instant,
    timeUnitsToLoad: Int = 4,
    timeZone: TimeZone = TimeZone.UTC
): ClosedRange<Instant> {
    val start: Instant
    val end: Instant

    // Without a selection the window ends at endDate and reaches back timeUnitsToLoad units of
    // this span, e.g. four weeks for WEEK.
    if (selectedValueDate == null) {
        start = endDate.minus(this, timeUnitsToLoad, timeZone)
        end = endDate
    } else {
        // A selection before the clamp date loads forward from the clamp date by the full unit
        // count.
        if (selectedValueDate < clampStartToDate) {
            start = clampStartToDate
            end = clampStartToDate.plus(this, timeUnitsToLoad, timeZone)
        } else {
            // Otherwise half the units, at least one, go on each side of the selection: 4 gives 2,
            // 1 gives 1.
            val v = (timeUnitsToLoad / 2).coerceAtLeast(1)
            start = selectedValueDate.minus(this, v, timeZone)
            end = selectedValueDate.plus(this, v, timeZone)
        }
    }

    // Raising the start to the clamp date can cut a centred window short on its early side.
    return maxOf(start, clampStartToDate)..end
}

fun GraphTimeSpan.asTrackingTimeSpan() = when (this) {
    GraphTimeSpan.THREE_HOURS -> DeviceSensorTimeSpanSelectEvent.TimeSpan.THREE_HOURS
    GraphTimeSpan.DAY -> DeviceSensorTimeSpanSelectEvent.TimeSpan.DAY
    GraphTimeSpan.WEEK -> DeviceSensorTimeSpanSelectEvent.TimeSpan.WEEK
    GraphTimeSpan.MONTH -> DeviceSensorTimeSpanSelectEvent.TimeSpan.MONTH
    GraphTimeSpan.YEAR -> DeviceSensorTimeSpanSelectEvent.TimeSpan.YEAR
}
