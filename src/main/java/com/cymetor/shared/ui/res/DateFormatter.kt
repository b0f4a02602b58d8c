/*
 * Formats a past local date-time as a coarse English "time ago" label, measured against the
 * current clock in the system time zone; future times give null.
 */
package com.cymetor.shared.ui.res

import com.cymetor.shared.converter.asInstant
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.periodUntil

fun LocalDateTime.asRelativeDateString(useShortVersion: Boolean = false): String? {
    val timeZone: TimeZone = TimeZone.currentSystemDefault()
    val instantNow: Instant = Clock.System.now()
    val instant: Instant = asInstant(timeZone)

    return when {
        instantNow < instant -> null
        else -> {
            val difference: DateTimePeriod = instant.periodUntil(instantNow, timeZone)
            val weeks = difference.weeks

            // Checks run from the largest unit down, so only the biggest nonzero unit is shown and
            // seconds are ignored, e.g. 3 h 59 min gives "3 hours ago".
            when {
                difference.years > 0 || difference.months > 0 -> "> 4 weeks ago"
                weeks > 0 -> "$weeks ${"week".quantityText(weeks, "weeks")} ago"
                difference.days > 0 -> "${difference.days} ${"day".quantityText(difference.days, "days")} ago"
                difference.hours > 0 -> "${difference.hours} ${"hour".quantityText(difference.hours, "hours")} ago"
                difference.minutes > 0 -> "${difference.minutes} min ago"
                difference.minutes == 0 -> if (useShortVersion) "Just now" else "Less than a minute ago"
                else -> null
            }
        }
    }
}

/**
 * Whole weeks from the day count, e.g. 15 days gives 2 and 6 days gives 0.
 */
private val DateTimePeriod.weeks: Int
    get() = if (days < 7) 0 else days / 7

/**
 * Only exactly 1 takes the singular form.
 */
private fun String.quantityText(number: Int, plural: String): String {
    return if (number == 1) this else plural
}
