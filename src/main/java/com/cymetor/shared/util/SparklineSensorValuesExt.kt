/*
 * Keeps a sparkline's newest point current with a live reading. It seeds an empty series with one
 * point at now, or overwrites the last point's value when that point is recent enough, but never
 * appends.
 */
package com.cymetor.shared.util

import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.SparklineSensorValue
import com.cymetor.shared.domain.model.SparklineSensorValues

import kotlin.time.Duration.Companion.hours

import kotlinx.datetime.Instant

fun SparklineSensorValues.replaceLastValueIfNewerThanHours(
    sensorValue: SensorValue,
    hours: Int = 1,
    now: Instant
): SparklineSensorValues {
    if (sensorValue.value == null) {
        return this
    }

    if (this.values.isEmpty()) {
        return this.copy(
            values = listOf(
                element = SparklineSensorValue(
                    timestamp = now,
                    value = sensorValue.value
                )
            )
        )
    }

    val latestTimestamp: Instant? = this.values.lastOrNull()?.timestamp
    // The window is inclusive: with hours = 1 and the last point at 10:00, now 10:45 replaces it,
    // while now 11:30 leaves the series unchanged.
    val isNewerThanHours: Boolean = latestTimestamp?.let { it: Instant ->
        (now - it) <= hours.hours
    } ?: false
    if (latestTimestamp != null && isNewerThanHours) {
        // The old timestamp is kept, so only the value changes.
        val updatedValues: List<SparklineSensorValue> = this.values.dropLast(1).plus(
            element = SparklineSensorValue(
                timestamp = latestTimestamp,
                value = sensorValue.value
            )
        )
        return this.copy(values = updatedValues)
    }

    return this
}
