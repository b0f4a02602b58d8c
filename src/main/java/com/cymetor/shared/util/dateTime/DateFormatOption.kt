/*
 * Declares three enum constants, with no fields or behaviour of their own.
 */
package com.cymetor.shared.util.dateTime

enum class DateFormatOption {
    UNIT_IS_ABBREVIATED,
    DATE_AS_WEEKDAY,
    ABSOLUTE_DATE
}
