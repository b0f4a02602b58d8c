/*
 * Formats a closed range of instants as one date-range string through Android's
 * DateUtils.formatDateRange. The options only decide whether times appear next to the dates.
 */
package com.cymetor.shared.util.dateTime

import android.text.format.DateUtils
import com.cymetor.shared.Platform
import kotlin.ranges.ClosedRange
import kotlinx.datetime.Instant

class SharedDateIntervalFormatter : SharedDateFormatter {

    companion object {
        private const val TIME_DEFAULT_FORMAT = "HH:mm"
    }

    fun format(dateInterval: ClosedRange<Instant>, options: List<DateFormatOption>, timePattern: String = TIME_DEFAULT_FORMAT): String {
        // By default only dates with abbreviated months are shown. ABSOLUTE_DATE replaces these
        // flags with a set that also shows the time, and the other options leave the flags as they
        // are.
        var flags = DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE
        for (option in options) {
            when (option) {
                DateFormatOption.DATE_AS_WEEKDAY -> continue
                DateFormatOption.ABSOLUTE_DATE -> flags = DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                DateFormatOption.UNIT_IS_ABBREVIATED -> continue
            }
        }
        return DateUtils.formatDateRange(Platform.context, dateInterval.start.toEpochMilliseconds(), dateInterval.endInclusive.toEpochMilliseconds(), flags)
    }
}
