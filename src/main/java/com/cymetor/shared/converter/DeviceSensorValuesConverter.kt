/*
 * Turns device timestamps into relative labels: the time is read in the system default zone,
 * compared with the current clock and bucketed from just now up to more than a month.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.DeviceSensorValues
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.periodUntil

/**
 * A recorded time always decides the result, even when its label is null; only without one do
 * non-hub devices report NotYetSynced while hubs return null.
 */
fun DeviceSensorValues.syncDateTime(useShortVersion: Boolean = false): SyncDateTime? {
    recorded?.let {
        return it.toRelativeDate(useShortVersion)?.let { date ->
            SyncDateTime.Relative(
                relativeDate = date
            )
        }
    }

    if (!device.isHub) {
        return SyncDateTime.NotYetSynced
    }

    return null
}

fun DeviceSensorValues.addedRelativeTime(): RelativeDate? =
    device.measurementStarted?.asLocalDateTime()?.toRelativeDate()

fun LocalDateTime.toRelativeDate(useShortVersion: Boolean = false): RelativeDate? {
    val timezone = TimeZone.currentSystemDefault()
    val now = Clock.System.now()
    val selectedValueInstant = this.asInstant(timezone)

    if (now < selectedValueInstant) {
        return RelativeDate.InFuture
    }

    val timeSince = selectedValueInstant.periodUntil(now, timezone)

    // Units are checked from coarsest down, so 1 day 3 hours gives DaysAgo(1), 10 days gives
    // WeeksAgo(1) via 10 / 7, and under a minute gives a just-now label.
    return when {
        timeSince.years > 0 || timeSince.months > 0 -> RelativeDate.GreaterThanMonth
        timeSince.weeks > 0 -> RelativeDate.WeeksAgo(timeSince.weeks)
        timeSince.days > 0 -> RelativeDate.DaysAgo(timeSince.days)
        timeSince.hours > 0 -> RelativeDate.HoursAgo(timeSince.hours)
        timeSince.minutes > 0 -> RelativeDate.MinutesAgo(timeSince.minutes)
        timeSince.minutes == 0 -> {
            if (useShortVersion) {
                RelativeDate.JustNowShort
            } else {
                RelativeDate.JustNow
            }
        }

        else -> null
    }
}

private val DateTimePeriod.weeks: Int
    get() = if (days < 7) 0 else days / 7
