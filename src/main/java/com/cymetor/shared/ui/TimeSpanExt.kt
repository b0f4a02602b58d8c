package com.cymetor.shared.ui

import com.cymetor.shared.domain.model.TimeSpan

/**
 * Returns true only when a positive day count falls short of the span's length: WEEK with 5 days
 * gives true, with 7 gives false.
 */
fun TimeSpan.shouldShowDaysOfData(daysOfData: Int): Boolean {
    if (daysOfData <= 0) {
        return false
    }

    return when (this) {
        TimeSpan.LATEST -> false
        TimeSpan.DAY -> false
        TimeSpan.WEEK -> daysOfData < 7
        TimeSpan.MONTH -> daysOfData < 30
        TimeSpan.YEAR -> daysOfData < 365
    }
}
