/*
 * Adds instant and range helpers around TimePeriod, where both bounds count as inside.
 */
@file:JvmName("TimePeriodKt")

package com.cymetor.shared.util

import kotlin.ranges.ClosedRange

import kotlinx.datetime.Instant

fun Instant.isInAnyOf(periods: Collection<TimePeriod>): Boolean {
    return periods.isNotEmpty() && periods.any { this.isIn(it) }
}

fun Instant.isIn(period: TimePeriod): Boolean {
    return this in period.since..period.until
}

/**
 * Returns null when start is after endInclusive, because creation fails then.
 */
fun ClosedRange<Instant>.toTimePeriod(): TimePeriod? {
    return TimePeriod.createOrNull(since = start, until = endInclusive)
}
