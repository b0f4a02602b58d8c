/*
 * Gives the three outcomes of setting sleep hours, as singleton objects.
 */
package com.cymetor.shared.domain.model

sealed interface SetSleepHoursResult {
    object Success : SetSleepHoursResult
    object NetworkError : SetSleepHoursResult
    object UnexpectedError : SetSleepHoursResult
}
