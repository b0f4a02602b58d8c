/*
 * Splits time-ordered sensor values into consecutive runs wherever neighbouring timestamps lie
 * more than a threshold apart. The same loop is written once for sparkline values and once for
 * segment values.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.SegmentSensorValue
import com.cymetor.shared.domain.model.SparklineSensorValue
import kotlin.time.Duration
import kotlinx.datetime.Instant

fun List<SparklineSensorValue>.splitValuesByGaps(
    minGapDuration: Duration
): List<List<SparklineSensorValue>> {
    val groupedValues = mutableListOf<List<SparklineSensorValue>>()
    var currentGroup = mutableListOf<SparklineSensorValue>()
    var lastValue: SparklineSensorValue? = null

    for (value in this) {
        // A group starts at the first value and whenever the step from the previous value is
        // strictly greater than minGapDuration. With a 1 h limit, values at 0:00, 1:00 and 2:30
        // give [[0:00, 1:00], [2:30]]. Empty input gives no groups, and a backward step never
        // splits.
        if (lastValue == null || value.timestamp - lastValue.timestamp > minGapDuration) {
            currentGroup = mutableListOf()
            // The group is added while still empty and is filled by reference on later iterations.
            groupedValues += currentGroup
        }
        currentGroup += value
        lastValue = value
    }

    return groupedValues
}

fun List<SegmentSensorValue>.splitByGaps(
    minGapDuration: Duration
): List<List<SegmentSensorValue>> {
    val groupedValues = mutableListOf<List<SegmentSensorValue>>()
    var currentGroup = mutableListOf<SegmentSensorValue>()
    var lastTimestamp: Instant? = null

    for (value in this) {
        // Same rule as above, keeping only the previous timestamp.
        if (lastTimestamp == null || value.timestamp - lastTimestamp > minGapDuration) {
            currentGroup = mutableListOf()
            groupedValues += currentGroup
        }
        currentGroup += value
        lastTimestamp = value.timestamp
    }

    return groupedValues
}
