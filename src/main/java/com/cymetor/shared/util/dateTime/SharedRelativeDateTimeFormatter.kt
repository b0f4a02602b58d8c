/*
 * Formats an instant relative to a reference instant, such as "50 minutes ago", through
 * DateUtils.getRelativeTimeSpanString at minute resolution.
 */
package com.cymetor.shared.util.dateTime

import android.text.format.DateUtils
import kotlinx.datetime.Instant

class SharedRelativeDateTimeFormatter : SharedDateFormatter {

    fun format(date: Instant, relativeTo: Instant, options: List<DateFormatOption>): String {
        // Only UNIT_IS_ABBREVIATED changes the flags: it adds abbreviated units, giving "50 min.
        // ago". The other options are ignored.
        var flags = DateUtils.FORMAT_ABBREV_MONTH
        for (option in options) {
            when (option) {
                DateFormatOption.DATE_AS_WEEKDAY -> continue
                DateFormatOption.ABSOLUTE_DATE -> continue
                DateFormatOption.UNIT_IS_ABBREVIATED -> flags = DateUtils.FORMAT_ABBREV_RELATIVE or DateUtils.FORMAT_ABBREV_MONTH
            }
        }
        return DateUtils.getRelativeTimeSpanString(date.toEpochMilliseconds(), relativeTo.toEpochMilliseconds(), DateUtils.MINUTE_IN_MILLIS, flags).toString()
    }
}
