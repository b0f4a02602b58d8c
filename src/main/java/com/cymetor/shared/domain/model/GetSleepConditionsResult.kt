/*
 * Result of getting sleep conditions: data on success, or an object for no data, network or
 * unexpected error.
 */
package com.cymetor.shared.domain.model

sealed interface GetSleepConditionsResult {
    data class Success(val sleepConditions: SleepConditions) : GetSleepConditionsResult
    object NoData : GetSleepConditionsResult
    object NetworkError : GetSleepConditionsResult
    object UnexpectedError : GetSleepConditionsResult
}
