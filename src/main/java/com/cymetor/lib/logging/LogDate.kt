package com.cymetor.lib.logging

import kotlinx.datetime.LocalDateTime

/**
 * The day a log file belongs to; log file names start with it, as in "2024-01-31.log".
 */
class LogDate(val year: Int, val month: Int, val day: Int) {
    constructor(dateTime: LocalDateTime) : this(dateTime.year, dateTime.monthNumber, dateTime.dayOfMonth)

    override fun toString(): String =
        "${year.toString().padStart(4, '0')}-${month.toString().padStart(2, '0')}-${day.toString().padStart(2, '0')}"
}

/**
 * True when this date is a later day than [other].
 */
fun LogDate.after(other: LogDate): Boolean =
    compareValuesBy(this, other, { it.year }, { it.month }, { it.day }) > 0

/**
 * Reads a date from a file name such as "2024-01-31.log"; null when the name holds no date.
 */
fun String.asLogDate(separator: Char): LogDate? {
    val parts = substringBefore('.').split(separator)
    if (parts.size != 3) {
        return null
    }
    val (year, month, day) = parts.map { it.toIntOrNull() ?: return null }
    return LogDate(year, month, day)
}

/**
 * True for every file name when [date] is null, otherwise only for names dated after it.
 */
fun String.ifAfter(date: LogDate?): Boolean =
    date == null || asLogDate('-')?.after(date) == true
