/*
 * Provides time helpers built on kotlinx.datetime: shifting an Instant by a GraphTimeSpan,
 * stepping it until it passes a target, comparing instants and ranges, and rounding epoch seconds
 * or milliseconds to whole hours. Every span shift goes through the private asDateTimePeriod
 * mapping, so plus, minus, before, after and both asVisibleGraphTimePeriod overloads share one
 * definition of each span. Shifts default to UTC, while startOfDay defaults to the system zone. No
 * state is kept, and now() reads the system clock on each call.
 */
package com.cymetor.shared.util.dateTime

import com.cymetor.shared.converter.asLocalDateTime
import com.cymetor.shared.domain.model.GraphTimeSpan
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlin.math.roundToLong

private const val HOUR_IN_SEC = 60 * 60
const val DAY_IN_SEC = 24 * HOUR_IN_SEC
const val SEC_IN_MS = 1000L
private const val HOUR_IN_MS = HOUR_IN_SEC * SEC_IN_MS

fun systemTimeZone(): TimeZone {
    return TimeZone.currentSystemDefault()
}

/**
 * Returns the smallest range covering both inputs, including any gap between them; e.g. 1..3
 * merged with 5..8 gives 1..8.
 */
fun <T : Comparable<T>> ClosedRange<T>.mergeWith(range: ClosedRange<T>): ClosedRange<T> {
    return minOf(start, range.start)..maxOf(endInclusive, range.endInclusive)
}

fun Instant.minus(
    graphTimeSpan: GraphTimeSpan,
    value: Int = 1,
    timeZone: TimeZone = TimeZone.UTC
): Instant {
    // The shift is calendar-aware, so MONTH and YEAR remove calendar units in the given zone and
    // their length in seconds varies.
    return minus(graphTimeSpan.asDateTimePeriod(value), timeZone)
}

fun Instant.plus(
    graphTimeSpan: GraphTimeSpan,
    value: Int = 1,
    timeZone: TimeZone = TimeZone.UTC
): Instant {
    return plus(graphTimeSpan.asDateTimePeriod(value), timeZone)
}

// Steps back by the span until the result is strictly earlier than targetInstant.
tailrec fun Instant.before(graphTimeSpan: GraphTimeSpan, value: Int = 1, targetInstant: Instant): Instant {
    return when {
        // An instant already earlier than the target comes back unchanged; e.g. a 10:00 receiver
        // with THREE_HOURS and target 08:00 steps once to 07:00.
        this < targetInstant -> this
        else -> this
            .minus(graphTimeSpan, value)
            .before(graphTimeSpan, value, targetInstant)
    }
}

// Steps forward by the span until the result is strictly later than targetInstant.
tailrec fun Instant.after(graphTimeSpan: GraphTimeSpan, value: Int = 1, targetInstant: Instant): Instant {
    return when {
        // Equality does not stop the loop: with DAY and a receiver equal to the target, one more
        // day is added.
        this > targetInstant -> this
        else -> this
            .plus(graphTimeSpan, value)
            .after(graphTimeSpan, value, targetInstant)
    }
}

fun Instant.earlierThan(another: Instant): Boolean {
    return this < another
}

fun Instant.laterThan(another: Instant): Boolean {
    return this > another
}

fun ClosedRange<Instant>.contains(otherRange: ClosedRange<Instant>): Boolean {
    // True only when both endpoints of otherRange fall inside this range, which for closed ranges
    // places the whole other range inside it.
    return this.contains(otherRange.start) && this.contains(otherRange.endInclusive)
}

fun GraphTimeSpan.asVisibleGraphTimePeriod(visiblePeriodEnd: Instant): ClosedRange<Instant> {
    // The window ends at visiblePeriodEnd and starts one span earlier, computed in UTC.
    return (visiblePeriodEnd.minus(this)..visiblePeriodEnd)
}

fun GraphTimeSpan.asVisibleGraphTimePeriod(): Long {
    val currentTime = now()
    // The length in seconds depends on when it is called for MONTH and YEAR; e.g. a preceding
    // 30-day month gives 2592000.
    val prevTime = currentTime.minus(this)
    return currentTime.epochSeconds - prevTime.epochSeconds
}

private fun GraphTimeSpan.asDateTimePeriod(value: Int = 1): DateTimePeriod {
    return when (this) {
        // value scales each span; e.g. THREE_HOURS with value 2 becomes six hours, and WEEK is
        // seven days per unit.
        GraphTimeSpan.THREE_HOURS -> DateTimePeriod(hours = 3 * value)
        GraphTimeSpan.DAY -> DateTimePeriod(days = value)
        GraphTimeSpan.WEEK -> DateTimePeriod(days = 7 * value)
        GraphTimeSpan.MONTH -> DateTimePeriod(months = value)
        GraphTimeSpan.YEAR -> DateTimePeriod(years = value)
    }
}

fun GraphTimeSpan.asXAxisGranularity(): Double {
    return when (this) {
        // Seconds per x-axis step: one hour for THREE_HOURS and four hours for every longer span.
        GraphTimeSpan.THREE_HOURS -> 3600.0
        GraphTimeSpan.DAY,
        GraphTimeSpan.WEEK,
        GraphTimeSpan.MONTH,
        GraphTimeSpan.YEAR -> 4 * 3600.0
    }
}

fun now(): Instant {
    return Clock.System.now()
}

fun Instant.closestBefore(instants: Collection<Instant>): Instant {
    // Only instants at or before the receiver count; max() throws NoSuchElementException if none
    // qualify or the collection is empty.
    return instants.filter { it <= this }.max()
}

fun currentHour(): Instant {
    // Truncates the current time to the whole hour, e.g. 10:47:12 UTC becomes 10:00:00.
    return now().epochSeconds.floorSecToHour().let(Instant::fromEpochSeconds)
}

fun startOfDay(
    now: Instant = now(),
    timeZone: TimeZone = TimeZone.currentSystemDefault()
): Instant {
    // Takes the calendar date of now in timeZone and returns midnight of that date in the same
    // zone.
    return now.asLocalDateTime(timeZone).date.atStartOfDayIn(timeZone)
}

/**
 * Rounds to the nearest hour; e.g. 5400000 ms is 1.5 h, which rounds to 2 h and gives 7200000.
 */
fun Long.roundMsToHour(): Long = msToHours().roundToLong() * HOUR_IN_MS

fun Long.roundSecToHour(): Long = HOUR_IN_SEC * secondsToHours().roundToLong()

/**
 * The Double-to-Long conversion drops the fraction toward zero, so 5399 gives 3600 and -1 gives 0.
 */
fun Long.floorSecToHour(): Long = HOUR_IN_SEC.toLong() * secondsToHours().toLong()

fun Long.fromSecondsToInstant(): Instant {
    return Instant.fromEpochSeconds(this)
}

fun Long.fromMillisecondsToInstant(): Instant {
    return Instant.fromEpochMilliseconds(this)
}

/**
 * Adds exactly one hour as a time-based unit, so no time zone is needed.
 */
fun Instant.plusHour() = plus(1, DateTimeUnit.HOUR)

private fun Long.msToHours() = this / HOUR_IN_MS.toDouble()

private fun Long.secondsToHours(): Double = this / HOUR_IN_SEC.toDouble()
