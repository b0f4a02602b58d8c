/*
 * Wraps one device's sensor readings with view state derived from them. The radon card data and
 * the visible list are computed once, at construction. The timing flags and day counts are getters
 * that compare device or sample timestamps with the system clock on every read. Ordering uses the
 * device alone.
 */
package com.cymetor.shared.domain.model

import com.cymetor.shared.converter.asInstant
import com.cymetor.shared.util.toSaturation
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone

private const val YEAR_IN_DAYS = 365

data class DeviceSensorValues(
    val device: Device,
    val recorded: LocalDateTime?,
    val lastSampleRecorded: LocalDateTime?,
    val iaqRating: IaqRating,
    val sensorValues: List<SensorValue>,
    val firmwareUpdateAvailable: FirmwareUpdateAvailable? = null,
    val isLatestValues: Boolean = false,
) : Comparable<DeviceSensorValues> {

    /**
     * Non-null only when both the short-term and long-term radon averages are present; the first
     * value of each type is used.
     */
    val radonCardData =
        sensorValues
            .firstOrNull { it.sensorType == SensorType.RADON_SHORT_TERM_AVG }
            ?.let { stSensorValue ->
                sensorValues
                    .firstOrNull { it.sensorType == SensorType.RADON_LONG_TERM_AVG }
                    ?.let { ltSensorValue -> stSensorValue to ltSensorValue }
            }?.let { RadonCardData(it.first, it.second) }

    /**
     * Both this flag and isSyncToSeeSamples need no recorded values, a BLE device and a start
     * time. Their windows overlap, so a measurement started 30 minutes ago makes both true.
     */
    val isWaitingForFirstSamples: Boolean
        get() = recorded == null && device.connectivityMetaData?.isBle == true &&
            device.measurementStarted != null &&
            Clock.System.now().minus(device.measurementStarted) < 1.toDuration(DurationUnit.HOURS)

    val isSyncToSeeSamples: Boolean
        get() = recorded == null && device.connectivityMetaData?.isBle == true &&
            device.measurementStarted != null &&
            Clock.System.now().minus(device.measurementStarted) > 10.toDuration(DurationUnit.MINUTES)

    val areLatestValuesRecentEnough: Boolean
        get() = when {
            // Branch order matters: a debug build reports false before any time check, and a
            // sample time that asInstant cannot convert also gives false.
            com.cymetor.shared.Platform.isDebug -> false
            !isLatestValues -> false
            lastSampleRecorded == null -> false
            else -> lastSampleRecorded
                .asInstant(TimeZone.currentSystemDefault())
                ?.let { Clock.System.now().minus(it) < 5.toDuration(DurationUnit.MINUTES) }
                ?: false
        }

    val saturation: Float?
        get() = lastSampleRecorded
            ?.asInstant(TimeZone.currentSystemDefault())
            ?.let { Clock.System.now().minus(it) }
            ?.toSaturation()

    /**
     * The two radon averages are left out here, since radonCardData holds them; the remaining
     * values follow SensorType declaration order.
     */
    val visibleSensorValues: List<SensorValue> =
        sensorValues
            .filter { it.sensorType != SensorType.RADON_SHORT_TERM_AVG }
            .filter { it.sensorType != SensorType.RADON_LONG_TERM_AVG }
            .sortedBy { it.sensorType.ordinal }

    val durationToFirstRadonSample: SimpleTime? get() = device.durationToFirstRadonSample

    /**
     * Whole days are truncated, so 36 hours gives 1. The result is null when the platform lacks
     * countdown support or the measurement has no start time.
     */
    val daysOfData: Int? get() = device
        .takeIf { it.type.platform.isRadonCountdownSupported() }
        ?.measurementStarted
        ?.let { Clock.System.now().minus(it) }
        ?.inWholeDays?.toInt()

    /**
     * Unlike daysOfData, there is no platform check here, and the count is capped, so 400 days
     * gives 365.
     */
    val daysOfRadon: Int? get() = device.measurementStarted
        ?.let { Clock.System.now().minus(it) }
        ?.inWholeDays?.toInt()
        ?.coerceAtMost(YEAR_IN_DAYS)

    override fun compareTo(other: DeviceSensorValues): Int = device.compareTo(other.device)
}
