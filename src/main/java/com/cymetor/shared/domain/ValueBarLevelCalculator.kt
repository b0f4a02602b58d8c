/*
 * Turns a sensor reading into a position from 0 to 1 on a bar split into three equal bands by
 * rating. It picks the threshold that matches the unit and sensor type, clamps the value into the
 * unit's min/max range, and finds the threshold range that holds it. It then normalizes the value
 * within that range, or within one half of the GOOD range for dual thresholds, and shifts it into
 * the band for its rating. Any failed lookup, or a missing or UNKNOWN rating, gives null.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.converter.getMinMaxRange
import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.ThresholdRange
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.util.math.middle
import com.cymetor.shared.util.math.normalized
import kotlin.math.abs

/** Computes the Live Data / Measurement "Thumbs up value bar" value
 * displayed to the user.
 * */
fun SensorValue.asValueBarLevel(
    thresholds: List<DetailedThreshold>,
): Double? {
    val threshold = thresholds.firstOrNull {
        it.unit == unit && it.type == sensorType
    } ?: return null

    val unitRange = unit.getMinMaxRange()
        ?: return null

    val currentValue = value
        ?.coerceIn(unitRange)
        ?: return null

    // Open ends, where from or to is null, take the unit's own limits.
    fun ThresholdRange.allowedRange() =
        (from ?: unitRange.start)..(to ?: unitRange.endInclusive)

    val allowedValuesRanges = threshold.ranges
        .map { it.allowedRange() }
        .sortedBy { it.start }

    // After sorting by start, lastOrNull picks the later range at a shared boundary; with 0..10
    // and 10..20, the value 10 picks 10..20.
    val range = allowedValuesRanges.lastOrNull { currentValue in it }
        ?: return null

    val isDualThreshold = threshold.isDual()

    var isLowerInterval = false
    val normRange: ClosedFloatingPointRange<Double> =
        if (isDualThreshold) {
            // A dual threshold needs a GOOD range with both ends set, or the result is null.
            val intervals = threshold.ranges.firstOrNull { it.rating == ThresholdRangeRating.GOOD }
            if (intervals?.from == null || intervals.to == null) {
                return null
            }

            val dualGoodRange = intervals.from..intervals.to
            val middle = dualGoodRange.middle()

            isLowerInterval = currentValue < middle

            if (iaqRating == IaqRating.GOOD) {
                // If the value is good (in either of the intervals)
                // we need to "zoom" into the correct interval
                if (currentValue < middle) {
                    dualGoodRange.start..middle
                } else {
                    middle..dualGoodRange.endInclusive
                }
            } else {
                // Value is bad so we can just use the full range
                range
            }
        } else {
            range
        }

    val normValue = currentValue.normalized(normRange)

    val mid = if (isDualThreshold) {
        // The lower interval is mirrored, so a normalized 0.25 becomes 0.75.
        if (isLowerInterval) abs(1 - normValue) else normValue
    } else {
        normValue
    }

    // Each rating occupies one third of the bar
    val offset = when (iaqRating) {
        IaqRating.UNKNOWN, null -> return null
        IaqRating.GOOD -> 0
        IaqRating.FAIR -> 1
        IaqRating.POOR -> 2
    }
    // FAIR with mid 0.5 gives (1 + 0.5) / 3 = 0.5, and POOR with mid 1 gives 1.0.
    return (offset + mid) * (1.0 / 3.0)
}

private fun DetailedThreshold.isDual(): Boolean {
    // A threshold is dual when any rating occurs in more than one range, for example two ranges
    // rated FAIR.
    val hasMatchingRangeType = ranges.groupBy { it.rating }
        .values
        .any { it.size > 1 }

    return hasMatchingRangeType
}
