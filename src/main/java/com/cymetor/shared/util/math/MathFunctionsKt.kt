/*
 * Range helpers for doubles.
 */
package com.cymetor.shared.util.math

import kotlin.ranges.ClosedRange

/**
 * Clamps first, then scales to 0..1: 15 in 10..20 gives 0.5 and 25 gives 1.0; a zero-width range
 * gives 0.0.
 */
fun Double.normalized(range: ClosedRange<Double>) = if (range.start >= range.endInclusive) {
    0.0
} else {
    val span = (range.endInclusive - range.start)
    val coerced = coerceIn(range.start, range.endInclusive)
    (coerced - range.start) / span
}

fun ClosedRange<Double>.middle(): Double = (start) + (endInclusive - start) / 2
