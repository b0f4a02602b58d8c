/*
 * Computes a time-weighted average of sensor samples at one-second resolution, counting each
 * sample for its own second and filling the gaps between samples by linear interpolation.
 */
package com.cymetor.shared.util.math

import com.cymetor.shared.domain.model.SegmentSensorValue

fun List<SegmentSensorValue>.generateAverageValue(): Double? {
    // An empty list gives null, and a single sample gives its own value.
    return if (size < 2) {
        firstOrNull()?.value
    } else {
        val baseTime = this.first().sampleTime - 1
        val (totalSum, _, _) = asSequence()
            .fold(Triple(0.0, 0.0, baseTime)) { (sum, previousValue, previousTime), sensorValue ->
                val trapezoidSize = (sensorValue.sampleTime - (previousTime + 1)) * ((sensorValue.sampleValue + previousValue) / 2)
                val newTotalSum = sum + trapezoidSize + sensorValue.sampleValue

                Triple(
                    newTotalSum,
                    sensorValue.sampleValue,
                    sensorValue.sampleTime
                )
            }

        // The divisor counts seconds inclusively; e.g. 2 at t=10 and 4 at t=12 give (2 + 3 + 4) /
        // 3 = 3.0.
        totalSum / (last().sampleTime - baseTime)
    }
}

private val SegmentSensorValue.sampleTime: Long
    get() = timestamp.epochSeconds

private val SegmentSensorValue.sampleValue: Double
    get() = value
