/*
 * Merges a device's historical sensor readings with a newer latest-values snapshot and derives
 * air-quality ratings. DeviceSensorValues.enrich first asks shouldUseLatestValues whether the
 * snapshot is newer. It then enriches each SensorValue with unit conversion and a threshold
 * rating, and recomputes the overall rating with getIaqRating. getIaqRatingByFocus rates only the
 * sensors a Focus lists, with its own precedence.
 */
package com.cymetor.shared.util

import com.cymetor.device.sensor.SensorThresholds
import com.cymetor.device.sensor.SensorUnit
import com.cymetor.device.sensor.UnitConverter
import com.cymetor.shared.converter.asDomainModel
import com.cymetor.shared.converter.asLatestValuesUnit
import com.cymetor.shared.converter.asLibSensorType
import com.cymetor.shared.converter.asLibSensorUnit
import com.cymetor.shared.converter.asLocalDateTime
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.shared.domain.model.LatestValues
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorValue

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

/**
 * "Enrich" DeviceSensorValues by merging it with a LatestValues.
 * Values from the latest values is considered newer and will overwrite equivalent values in the DeviceSensorValues.
 */
fun DeviceSensorValues.enrich(latestValues: LatestValues?, timeZone: TimeZone = TimeZone.UTC): DeviceSensorValues {
    return if (latestValues != null && shouldUseLatestValues(latestValues, timeZone)) {
        val enrichedSensorValues = sensorValues.map {
            it.enrich(latestValues)
        }
        // The overall rating is recomputed from the enriched list rather than kept, and recorded
        // moves to the snapshot's read time.
        this.copy(
            recorded = latestValues.readAtTimestamp.asLocalDateTime(timeZone),
            sensorValues = enrichedSensorValues,
            iaqRating = enrichedSensorValues.getIaqRating(),
            isLatestValues = true
        )
    } else {
        this
    }
}

fun DeviceSensorValues.shouldUseLatestValues(latestValues: LatestValues, timeZone: TimeZone): Boolean {
    return if (recorded == null) {
        // No value from history, so most likely a newly added device
        true
    } else {
        // Only a strictly newer snapshot is used, so an equal timestamp keeps the history;
        // recorded is read as local time in timeZone.
        latestValues.readAtTimestamp > recorded.toInstant(timeZone)
    }
}

fun SensorValue.enrich(latestValues: LatestValues): SensorValue {
    // Radon long-term average is left unchanged
    if (sensorType == SensorType.RADON_LONG_TERM_AVG) return this

    // A type missing from the snapshot gives null, and that null is written into the copy as the
    // value.
    val newValue = latestValues.values[sensorType]?.toDouble()
    val rawSensorType = sensorType.asLibSensorType()
    val sensorUnit = unit.asLibSensorUnit()
    val newUnit = sensorType.asLatestValuesUnit()

    // Types or units with no library mapping are returned untouched.
    if (rawSensorType == null || sensorUnit == null || newUnit == null) return this

    // Converts from the snapshot's unit into the value's current unit, so the shown unit stays the
    // same; a failed conversion gives null.
    val normalizedUnitValue = if (sensorUnit != newUnit)
        newValue?.let { UnitConverter.convert(value = it, fromUnit = newUnit, toUnit = sensorUnit).getOrNull()?.toDouble() }
    else newValue
    val rating = SensorThresholds
        .getSensorRating(
            sensorType = rawSensorType,
            value = normalizedUnitValue,
            unit = sensorUnit
        )?.asDomainModel() ?: IaqRating.UNKNOWN

    return this.copy(
        value = normalizedUnitValue,
        iaqRating = rating
    )
}

fun List<SensorValue>.getIaqRating(): IaqRating {
    // The worst rating wins among air-rating sensors, e.g. GOOD and FAIR give FAIR; UNKNOWN
    // results only when no POOR, FAIR or GOOD is present, including an empty list.
    val ratings = this.filter { it.isAirRatingSensor }.map { it.iaqRating }
    return if (IaqRating.POOR in ratings) IaqRating.POOR
    else if (IaqRating.FAIR in ratings) IaqRating.FAIR
    else if (IaqRating.GOOD in ratings) IaqRating.GOOD
    else IaqRating.UNKNOWN
}

fun DeviceSensorValues.getIaqRatingByFocus(focus: Focus): IaqRating? {
    if (focus == Focus.SLEEP) {
        return null
    }
    // A radon focus gets no rating while durationToFirstRadonSample is set.
    if (focus == Focus.RADON && this.durationToFirstRadonSample != null) {
        return null
    }

    val ratings = this.sensorValues
        .filter { sensorValue -> focus.sensors.any { focusSensor -> focusSensor == sensorValue.sensorType } }
        .mapNotNull { it.iaqRating }
    // Unlike getIaqRating, a single UNKNOWN overrides everything, e.g. POOR plus UNKNOWN gives
    // UNKNOWN; null only when ratings hold none of these four values.
    return when {
        ratings.contains(IaqRating.UNKNOWN) -> IaqRating.UNKNOWN
        ratings.isEmpty() -> IaqRating.UNKNOWN
        ratings.contains(IaqRating.POOR) -> IaqRating.POOR
        ratings.contains(IaqRating.FAIR) -> IaqRating.FAIR
        ratings.contains(IaqRating.GOOD) -> IaqRating.GOOD
        else -> null
    }
}
