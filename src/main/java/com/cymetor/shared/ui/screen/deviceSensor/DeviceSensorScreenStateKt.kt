/*
 * Chooses how the device sensor screen formats its date, using either the selected graph value's
 * range or the visible range. A range longer than an instant becomes an hours or days interval. A
 * single instant is placed relative to now, using signed components from getDaysHoursAndMinutes,
 * with the isYesterday check tried first in each band. Input that no inner branch accepts is
 * logged and mapped to the ERROR constant.
 */
@file:JvmName("DeviceSensorScreenStateKt")

package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.converter.asDateRange
import com.cymetor.shared.converter.asLocalDateTime
import com.cymetor.shared.util.dateTime.DateFormatterType
import com.cymetor.shared.util.dateTime.startOfDay

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone

/**
 * Used only to report dates that no branch could format.
 */
private val logger = Logger("DeviceSensorScreenState")

/**
 * The clock and timeZone default to the system ones and can be passed in to fix the current time
 * and zone.
 */
internal fun DeviceSensorScreenState.asDateFormatterType(
    clock: Clock = Clock.System,
    timeZone: TimeZone = TimeZone.currentSystemDefault()
): DateFormatterType {
    // A selected value takes priority over the visible range, and its range depends on the current
    // graph time span.
    val date = selectedValue?.sensorValue?.asDateRange(graphTimeSpan) ?: visibleRange
    if (date.start != date.endInclusive) {
        // Only the whole-day part of the span decides the type: a 6-hour span has 0 whole days and
        // gives HOURS_INTERVAL, and a 30-hour span has 1 and gives DAYS_INTERVAL.
        val intervalType =
            if (getDaysHoursAndMinutes(date.endInclusive - date.start).first == 0L) {
                DateFormatterType.DateInterval.Type.HOURS_INTERVAL
            } else {
                DateFormatterType.DateInterval.Type.DAYS_INTERVAL
            }
        return DateFormatterType.DateInterval(date, type = intervalType)
    }
    val now = clock.now()
    val today = startOfDay(now, timeZone)
    // Negative for past dates, and the components share that sign: 90 minutes ago gives days 0,
    // hours -1, minutes -30.
    val difference = date.start - now
    val (days, hours, minutes) = getDaysHoursAndMinutes(difference)
    // Cases without a match fall through to the error below
    when {
        // Within an hour either way. The yesterday check runs first, so 23:50 yesterday seen at
        // 00:10 reads as yesterday rather than minutes ago.
        days == 0L && hours == 0L -> {
            when {
                date.start.isYesterday(now, timeZone) -> {
                    DateFormatterType.Absolute(date = date.start, type = DateFormatterType.Absolute.Type.YESTERDAY)
                }

                // Minute 0 is taken here, so the MINUTES_LATER range below effectively starts at
                // 1.
                minutes in -2..0 -> {
                    DateFormatterType.Constant(type = DateFormatterType.Constant.Type.JUST_NOW)
                }

                minutes in -59..-3 -> {
                    DateFormatterType.Relative(
                        date = date.start,
                        reference = now,
                        type = DateFormatterType.Relative.Type.MINUTES_AGO
                    )
                }

                minutes in 0..58 -> {
                    DateFormatterType.Relative(
                        date = date.start,
                        reference = now,
                        type = DateFormatterType.Relative.Type.MINUTES_LATER
                    )
                }

                else -> {
                    null
                }
            }?.let { return it }
        }

        // At least an hour but under a day away; five hours ago gives hours -5 and HOURS_AGO.
        days == 0L -> {
            when {
                date.start.isYesterday(now, timeZone) -> {
                    DateFormatterType.Absolute(
                        date = date.start,
                        type = DateFormatterType.Absolute.Type.YESTERDAY
                    )
                }

                hours in -23..-1 -> {
                    DateFormatterType.Relative(
                        date = date.start,
                        reference = now,
                        type = DateFormatterType.Relative.Type.HOURS_AGO
                    )
                }

                // One to two hours ahead; three to 23 hours ahead match the next branch.
                hours in 1..2 -> {
                    DateFormatterType.Relative(
                        date = date.start,
                        reference = now,
                        type = DateFormatterType.Relative.Type.HOURS_LATER
                    )
                }

                hours > 2 -> {
                    DateFormatterType.Absolute(
                        date = date.start,
                        type = DateFormatterType.Absolute.Type.MORE_THAN_TWO_HOURS_LATER
                    )
                }

                else -> {
                    null
                }
            }?.let { return it }
        }

        days != 0L -> {
            // Counts from the start of today rather than from now, truncating toward zero, so a
            // date 36 hours before today's midnight gives -1 and BETWEEN_TWO_AND_SIX_DAYS_AGO.
            val daysFromToday = (date.start - today).inWholeDays
            when {
                date.start.isYesterday(now, timeZone) -> {
                    DateFormatterType.Absolute(
                        date = date.start,
                        type = DateFormatterType.Absolute.Type.YESTERDAY
                    )
                }

                daysFromToday in -4..-1 -> {
                    DateFormatterType.Absolute(
                        date = date.start,
                        type = DateFormatterType.Absolute.Type.BETWEEN_TWO_AND_SIX_DAYS_AGO
                    )
                }

                daysFromToday <= -5 -> {
                    DateFormatterType.Absolute(
                        date = date.start,
                        type = DateFormatterType.Absolute.Type.MORE_THAN_SIX_DAYS_AGO
                    )
                }

                // Together with the next branch, two or more days after the start of today map to
                // MORE_THAN_TWO_HOURS_LATER.
                daysFromToday in 2..5 -> {
                    DateFormatterType.Absolute(
                        date = date.start,
                        type = DateFormatterType.Absolute.Type.MORE_THAN_TWO_HOURS_LATER
                    )
                }

                daysFromToday > 1 -> {
                    DateFormatterType.Absolute(
                        date = date.start,
                        type = DateFormatterType.Absolute.Type.MORE_THAN_TWO_HOURS_LATER
                    )
                }

                else -> {
                    null
                }
            }?.let { return it }
        }
    }

    // Reached when the first matching outer branch yields null from its inner when.
    logger.error(LogMessage("Unable to format date", listOf(LogArg("date", date.start))))
    return DateFormatterType.Constant(type = DateFormatterType.Constant.Type.ERROR)
}

/**
 * Returns whole days, the hour within the day and the minute within the hour, each with the
 * duration's sign; 26.5 hours gives (1, 2, 30).
 */
private fun getDaysHoursAndMinutes(duration: Duration): Triple<Long, Long, Long> {
    val days = duration.inWholeDays
    val hours = duration.toComponents { _, h, _, _, _ -> h }.toLong()
    val minutes = duration.toComponents { _, _, m, _, _ -> m }.toLong()
    val seconds = duration.toComponents { _, _, _, s, _ -> s }.toLong()
    val nanoseconds = duration.toComponents { _, _, _, _, n -> n }.toLong()

    return Triple(days, hours, minutes)
}

/**
 * Shifts this instant a day forward and checks whether it lands on the reference's local date.
 * 23:30 on the previous day with a reference of 08:00 becomes 23:30 today, so it counts as
 * yesterday.
 */
private fun Instant.isYesterday(reference: Instant, timeZone: TimeZone): Boolean {
    val date = (this + 24.hours).asLocalDateTime(timeZone)
    val today = reference.asLocalDateTime(timeZone)
    return date.year == today.year && date.dayOfYear == today.dayOfYear
}
