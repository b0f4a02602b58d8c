/*
 * Turns a diagnostics reading into an arc level where each rating owns one third. Ranges come from
 * the first threshold whose unit matches and whose type is a radon average. The value is clamped
 * to the unit's min/max range and placed in one range, which dual thresholds may narrow. A missing
 * threshold, range or bound returns null.
 */
@file:JvmName("DiagnosticsAdviceContentKt")

package com.cymetor.shared.domain.advice.model

import com.cymetor.shared.converter.getMinMaxRange
import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.util.math.middle
import com.cymetor.shared.util.math.normalized
import kotlin.math.abs

fun DiagnosticsAdviceContent.asArcLevel(thresholds: List<DetailedThreshold>): Double? {
    val relevantSensorTypes = listOf(
        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_1Y,
        SensorType.RADON_SHORT_TERM_AVG,
        SensorType.RADON_30D,
        SensorType.RADON_1Y,
    )
    val thresholdsForUnit = thresholds.firstOrNull { it.unit == this.sensorUnit && it.type in relevantSensorTypes } ?: return null

    val minmaxRange = this.sensorUnit.getMinMaxRange() ?: return null
    val clampedValue = this.value.coerceIn(minmaxRange)
    // Open ends take the unit's limits. Sorting by start and keeping the last match puts a value
    // on a shared boundary into the higher range.
    val targetRange = thresholdsForUnit.ranges.map {
        (it.from ?: minmaxRange.start)..(it.to ?: minmaxRange.endInclusive)
    }.sortedBy {
        it.start
    }.lastOrNull { it.contains(clampedValue) } ?: return null

    // Set when the value lies in the lower half of a dual threshold, so the level is inverted
    var isDual = false

    // For a dual threshold in GOOD state, the range narrows to the half of the good range that
    // holds the value. A good range without both bounds gives null.
    val localRange = if (thresholdsForUnit.isDual) {
        val goodRange = thresholdsForUnit.ranges.firstOrNull {
            it.rating == ThresholdRangeRating.GOOD
        } ?: return null

        val from = goodRange.from ?: return null
        val to = goodRange.to ?: return null
        val goodRadonRange = from..to

        val middleOfThresholdRange = goodRadonRange.middle()
        val isFirstHalf = clampedValue < middleOfThresholdRange
        isDual = isFirstHalf

        when (this.state) {
            ThresholdRangeRating.GOOD -> {
                if (clampedValue < middleOfThresholdRange) {
                    goodRadonRange.start..middleOfThresholdRange
                } else {
                    middleOfThresholdRange..goodRadonRange.endInclusive
                }
            }
            else -> targetRange
        }
    } else {
        targetRange
    }

    val normalized = clampedValue.normalized(localRange).let {
        // In the lower half of a dual threshold, the fraction is mirrored, so that half runs
        // opposite to the upper half.
        if (isDual) abs(1 - it) else it
    }
    // For example, FAIR with a fraction of 0.5 gives (1.0 + 0.5) * 1/3 = 0.5, the middle of the
    // arc.
    val counter = when (this.state) {
        ThresholdRangeRating.GOOD -> 0.0
        ThresholdRangeRating.FAIR -> 1.0
        ThresholdRangeRating.POOR -> 2.0
    }

    // Each rating occupies one third of the arc
    return (counter + normalized) * 0.3333333333333333
}

// A threshold is dual when some rating covers more than one range
private val DetailedThreshold.isDual: Boolean
    get() {
        return this.ranges.groupBy { it.rating }.any { it.value.count() > 1 }
    }
