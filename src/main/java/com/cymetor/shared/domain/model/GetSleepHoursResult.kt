/*
 * Result of getting sleep hours: data on success, or an object for no data, network or unexpected
 * error.
 */
package com.cymetor.shared.domain.model

import com.cymetor.shared.domain.SleepHours

sealed interface GetSleepHoursResult {
    data class Success(val sleepHours: SleepHours) : GetSleepHoursResult
    object NoData : GetSleepHoursResult
    object NetworkError : GetSleepHoursResult
    object UnexpectedError : GetSleepHoursResult
}
