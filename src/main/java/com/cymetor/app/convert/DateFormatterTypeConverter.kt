/*
 * Turns a DateFormatterType into display text inside Compose. The public entry reads the device's
 * 12/24-hour setting once, then dispatches on the subtype to one private formatter per case.
 * Relative and Absolute cases get the chosen time pattern, while interval and constant cases do
 * not. Only the entry, the Absolute path and the Constant path are composable, since only they
 * read the context or call asString.
 */
package com.cymetor.app.convert

import android.text.format.DateFormat
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.cymetor.app.R
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.util.dateTime.DateFormatOption
import com.cymetor.shared.util.dateTime.DateFormatterType
import com.cymetor.shared.util.dateTime.DateFormatterType.Absolute
import com.cymetor.shared.util.dateTime.DateFormatterType.Constant
import com.cymetor.shared.util.dateTime.DateFormatterType.DateInterval
import com.cymetor.shared.util.dateTime.DateFormatterType.Relative
import com.cymetor.shared.util.dateTime.SharedAbsoluteDateFormatter
import com.cymetor.shared.util.dateTime.SharedDateIntervalFormatter
import com.cymetor.shared.util.dateTime.SharedRelativeDateTimeFormatter
import com.cymetor.shared.util.dateTime.formatDateTime

@Composable
fun DateFormatterType.asFormattedDate(): String {
    // The pattern follows the device clock setting. In 24-hour mode 14:05 prints as "14:05";
    // otherwise "hh:mm a" gives "02:05 PM" in an English locale.
    val timeFormat = if (DateFormat.is24HourFormat(LocalContext.current)) "HH:mm"
    else "hh:mm a"
    // The when has no else branch, so adding a subtype without handling it here fails to compile.
    return when (this) {
        is Relative -> asFormattedDate(timeFormat)
        is Absolute -> asFormattedDate(timeFormat)
        is DateInterval -> asFormattedDateInterval()
        is Constant -> asFormattedDate()
    }
}

private fun Relative.asFormattedDate(timeFormat: String): String {
    val formatter = SharedRelativeDateTimeFormatter()
    return when (type) {
        // Minute cases pass UNIT_IS_ABBREVIATED and append no clock time.
        Relative.Type.MINUTES_AGO, Relative.Type.MINUTES_LATER -> formatter.format(date, reference, listOf(DateFormatOption.UNIT_IS_ABBREVIATED))
        Relative.Type.HOURS_AGO -> {
            val options = listOf<DateFormatOption>()
            // Past hours show the relative phrase, then ", ", then the clock time. The return
            // leaves the function directly instead of yielding the branch value.
            return "${formatter.format(date, reference, options)}, ${date.formatDateTime(timeFormat)}"
        }
        // Unlike HOURS_AGO, future hours show only the relative phrase with no clock time.
        Relative.Type.HOURS_LATER -> {
            val options = listOf<DateFormatOption>()
            formatter.format(date, reference, options)
        }
    }
}

@Composable
private fun Absolute.asFormattedDate(timeFormat: String): String {
    val formatter = SharedAbsoluteDateFormatter()
    return when (type) {
        // Dates two to six days back are shown as a weekday through DATE_AS_WEEKDAY, with
        // timeFormat passed to the shared formatter.
        Absolute.Type.BETWEEN_TWO_AND_SIX_DAYS_AGO -> {
            val options = listOf(DateFormatOption.DATE_AS_WEEKDAY)
            formatter.format(date, options, timeFormat)
        }
        // Future dates more than two hours ahead and dates over six days old share the
        // ABSOLUTE_DATE option.
        Absolute.Type.MORE_THAN_TWO_HOURS_LATER, Absolute.Type.MORE_THAN_SIX_DAYS_AGO -> {
            val options = listOf(DateFormatOption.ABSOLUTE_DATE)
            formatter.format(date, options, timeFormat)
        }
        Absolute.Type.YESTERDAY -> {
            // Yesterday uses the localized label from resources instead of the shared formatter,
            // then appends the clock time.
            val yesterday = asString(R.string.deviceSensorDateRangeYesterday)
            "$yesterday, ${date.formatDateTime(timeFormat)}"
        }
    }
}

private fun DateInterval.asFormattedDateInterval(): String {
    val formatter = SharedDateIntervalFormatter()
    // Hour intervals request ABSOLUTE_DATE, while day intervals pass an empty option list.
    val options = when (type) {
        DateInterval.Type.HOURS_INTERVAL -> listOf(DateFormatOption.ABSOLUTE_DATE)
        DateInterval.Type.DAYS_INTERVAL -> listOf()
    }
    return formatter.format(dateInterval, options)
}

@Composable
private fun Constant.asFormattedDate(): String = when (type) {
    Constant.Type.JUST_NOW -> asString(R.string.deviceSensorDateRangeJustNow)
    // ERROR yields an empty string, so callers get blank text rather than an exception.
    Constant.Type.ERROR -> ""
}
