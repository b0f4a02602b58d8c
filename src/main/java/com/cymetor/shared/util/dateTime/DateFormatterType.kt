package com.cymetor.shared.util.dateTime

import kotlinx.datetime.Instant

/**
 * How a date or date range is to be shown; the app turns each kind into text.
 */
sealed interface DateFormatterType {

    data class Relative(val date: Instant, val reference: Instant, val type: Type) : DateFormatterType {
        enum class Type { MINUTES_AGO, MINUTES_LATER, HOURS_AGO, HOURS_LATER }
    }

    data class Absolute(val date: Instant, val type: Type) : DateFormatterType {
        enum class Type { YESTERDAY, BETWEEN_TWO_AND_SIX_DAYS_AGO, MORE_THAN_SIX_DAYS_AGO, MORE_THAN_TWO_HOURS_LATER }
    }

    data class DateInterval(val dateInterval: ClosedRange<Instant>, val type: Type) : DateFormatterType {
        enum class Type { HOURS_INTERVAL, DAYS_INTERVAL }
    }

    data class Constant(val type: Type) : DateFormatterType {
        enum class Type { JUST_NOW, ERROR }
    }
}
