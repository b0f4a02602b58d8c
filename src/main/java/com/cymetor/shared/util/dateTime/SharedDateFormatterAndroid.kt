/*
 * Converts an instant to a local date-time through asLocalDateTime, then renders it with a
 * java.time pattern such as "MMM d, HH:mm".
 */
package com.cymetor.shared.util.dateTime

import com.cymetor.shared.converter.asLocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.datetime.Instant
import kotlinx.datetime.toJavaLocalDateTime

fun Instant.formatDateTime(dateTimePattern: String): String {
    val time = asLocalDateTime()
    return DateTimeFormatter.ofPattern(dateTimePattern)
        .format(time.toJavaLocalDateTime())
}
