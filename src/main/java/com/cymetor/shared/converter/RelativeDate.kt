/*
 * Lists the forms a relative time description can take: counted cases carry an Int amount, and
 * fixed cases are singleton objects.
 */
package com.cymetor.shared.converter

sealed interface RelativeDate {
    data object JustNow : RelativeDate
    data object JustNowShort : RelativeDate
    data class MinutesAgo(val count: Int) : RelativeDate
    data class HoursAgo(val count: Int) : RelativeDate
    data class DaysAgo(val count: Int) : RelativeDate
    data class WeeksAgo(val count: Int) : RelativeDate
    data object GreaterThanMonth : RelativeDate
    data object InFuture : RelativeDate
}
