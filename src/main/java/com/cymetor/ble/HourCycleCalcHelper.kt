/*
 * Turns a requested time range into a capped count of hourly samples.
 * translatesRequestTimeRangeToHours calls previousHourCompleteTime to find the last hour boundary
 * that shares the base time's minutes and seconds, then counts the whole hours from fromTime up to
 * that boundary.
 */
package com.cymetor.ble

import com.cymetor.lib.logging.Logger
import java.util.Calendar
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.minus

private const val MILL_TO_SECOND = 1000
private const val MINUTES_TO_HOUR = 60
private val logger = Logger("HourCycleCalcHelper")

fun translatesRequestTimeRangeToHours(
    baseTimeForHourlySamples: Instant,
    fromTime: Instant,
    toTime: Instant,
    sampleInterval: Int,
    maxHoursSupported: Int,
): Long {
    if (sampleInterval < 0 || maxHoursSupported < 0) {
        return 0
    }
    val durationSeconds = (toTime - fromTime).inWholeSeconds
    if (durationSeconds < sampleInterval || fromTime > toTime) {
        return 0L
    }

    // Ranges longer than the cap skip alignment, so 30 hours with maxHoursSupported 24 returns 24.
    if ((toTime - fromTime).inWholeHours > maxHoursSupported) {
        return maxHoursSupported.toLong()
    }

    // A null boundary, meaning the base time is after toTime, gives zero hours.
    val endTimeFromPreviousCompleteHour =
        previousHourCompleteTime(baseTimeForHourlySamples, toTime) ?: return 0

    val durationTillEndTime = endTimeFromPreviousCompleteHour - fromTime
    if (durationTillEndTime.inWholeSeconds < sampleInterval) {
        return 0L
    }
    // A boundary before toTime adds one partial hour, so 10:00 to 13:20 with boundary 13:00 gives
    // 3 + 1 = 4.
    return if (endTimeFromPreviousCompleteHour < toTime) {
        (endTimeFromPreviousCompleteHour - fromTime).inWholeHours + 1
    } else {
        (toTime - fromTime).inWholeHours
    }
}

/**
 * Get the DateTime for the previous complete hour since the base time.
 */
fun previousHourCompleteTime(baseTime: Instant, now: Instant = Clock.System.now()): Instant? {
    if (baseTime > now) {
        logger.error("Base time cannot be greater than now.", "base_time" to baseTime, "now" to now)
        return null
    }
    val baseTimeInfo = baseTime.getTimeInfo()
    val dateInfo = now.getDayInfo()
    val currentTimeInfo = now.getTimeInfo()

    val minutes = baseTimeInfo.minutes
    val seconds = baseTimeInfo.seconds
    // Uses now's date and hour with the base time's minutes and seconds, in the default time zone.
    val cal = Calendar.getInstance()
    cal.set(
        dateInfo.year,
        dateInfo.month,
        dateInfo.day,
        currentTimeInfo.hour,
        minutes, seconds,
    )
    val currentTimeWithSameMinutes = cal.timeInMillis / MILL_TO_SECOND
    var lastHourDateTime = Instant.fromEpochSeconds(currentTimeWithSameMinutes)

    var previousHourDateTime =
        Instant.fromEpochSeconds(currentTimeWithSameMinutes).minus(1, DateTimeUnit.HOUR)
    val delta = now - previousHourDateTime
    // With base :45 and now 10:20, the candidate is 10:45, and 09:45 is 35 minutes back, so 09:45
    // is returned.
    if (delta.inWholeMinutes < MINUTES_TO_HOUR) {
        lastHourDateTime = previousHourDateTime
    }
    return lastHourDateTime
}
