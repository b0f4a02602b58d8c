package com.cymetor.shared.util.dateTime

import com.cymetor.shared.converter.asLocalDateTime
import kotlinx.datetime.Instant

/**
 * Zero-padded local time, e.g. 9:05 gives "09:05".
 */
fun Instant.asTimeInString(): String {
    val time = asLocalDateTime()
    return "${time.hour.completeToTimeFormat()}:${time.minute.completeToTimeFormat()}"
}

/**
 * Format hours beginning and end, example firstHour - secondHour 12:00 - 13:00
 * @param firstHour First hour, should be in range 0-23
 * @param secondHour Second hour, should be in range 1-24
 * @return String as interval of formatted hours
 */
fun formatHoursAsTimeRange(firstHour: Int, secondHour: Int) = "${firstHour.asStringHour()} - ${secondHour.asStringHour()}"

/**
 * Whole hours only, e.g. 24 gives "24:00", which is why secondHour may be 24.
 */
fun Int.asStringHour() = "${this.completeToTimeFormat()}:00"

/**
 * Pads values below 10: 7 gives "07", 12 stays "12".
 */
fun Int.completeToTimeFormat() = if (this < FIRST_TWO_DIGIT_HOUR) "0$this" else "$this"

const val FIRST_TWO_DIGIT_HOUR = 10
