/*
 * Formats one instant as an absolute date string. The first pattern option found picks a java.time
 * pattern; otherwise it falls back to Android's locale-aware DateUtils output.
 */
package com.cymetor.shared.util.dateTime

import android.text.format.DateUtils
import com.cymetor.shared.Platform
import kotlinx.datetime.Instant

class SharedAbsoluteDateFormatter : SharedDateFormatter {

    companion object {
        private const val TIME_DEFAULT_FORMAT = "HH:mm"
    }

    /**
     * UNIT_IS_ABBREVIATED is skipped, so with an empty list or only that option, the DateUtils
     * fallback is used and timePattern plays no part.
     */
    fun format(date: Instant, options: List<DateFormatOption>, timePattern: String = TIME_DEFAULT_FORMAT): String {
        for (option in options) {
            when (option) {
                DateFormatOption.DATE_AS_WEEKDAY -> return date.formatDateTime("EEEE, $timePattern")
                DateFormatOption.ABSOLUTE_DATE -> return date.formatDateTime("MMM d, $timePattern")
                DateFormatOption.UNIT_IS_ABBREVIATED -> continue
            }
        }

        return DateUtils.formatDateTime(Platform.context, date.toEpochMilliseconds(), DateUtils.FORMAT_ABBREV_MONTH)
    }
}
