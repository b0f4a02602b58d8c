/*
 * Builds the display strings for the sleep screen: a date and hour-range label for sensor values,
 * a short date label for the top snackbar, and a list of five weekday labels starting from a given
 * instant. Weekday names, month names and the "today" label are read from string resources through
 * Platform.context, so that context must be set before any of these functions are called.
 */
package com.cymetor.app.ui.screen.sleep

import com.cymetor.app.R
import com.cymetor.app.ui.res.asStringRes
import com.cymetor.shared.Platform
import com.cymetor.shared.converter.asLocalDateTime
import com.cymetor.shared.util.dateTime.asStringHour
import com.cymetor.shared.util.dateTime.plusHour
import java.time.DayOfWeek
import java.time.Month
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime

fun formatForSleepSensorValues(currentTime: Instant): String {
    val beginDate = currentTime.asLocalDateTime()
    // Only the hour of endDate is shown, so its day and month never appear in the label.
    val endDate = currentTime.plusHour().asLocalDateTime()
    return "${beginDate.dayOfWeek.asString()} ${beginDate.dayOfMonth} ${beginDate.month.asString()} ${beginDate.hour.asStringHour()}-${endDate.hour.asStringHour()}"
}

fun formatForSleepTopSnackbar(beginDate: LocalDateTime, endDate: LocalDateTime): String {
    // Pattern "MMM d" follows the device locale. Only beginDate supplies the date part, and
    // endDate contributes only its hour.
    val formatter = DateTimeFormatter.ofPattern("MMM d", Locale.getDefault())
    return "${formatter.format(beginDate.toJavaLocalDateTime())}, ${beginDate.hour.asStringHour()}-${endDate.hour.asStringHour()}"
}

private fun DayOfWeek.asString() = Platform.context.resources.getString(this.asStringRes())

private fun Month.asString() = Platform.context.resources.getString(this.asStringRes())

// "Today" followed by the names of the next four days of the week.
fun getWeekDaysFromDate(date: Instant?): List<String> {
    // A null date falls back to the weekday of the current clock time.
    val startDay = date?.asLocalDateTime()?.dayOfWeek ?: Clock.System.now().asLocalDateTime().dayOfWeek
    val allDays = DayOfWeek.entries
    val totalDays = 5
    return List(totalDays) { index ->
        val dayIndex = (startDay.ordinal + index) % allDays.size
        val day = allDays[dayIndex]

        // The first entry is always the "today" string, so the name of startDay itself never
        // appears in the list.
        if (index == 0) {
            Platform.context.resources.getString(R.string.deviceSensorDateRangeToday)
        } else {
            day.asString()
        }
    }
}
