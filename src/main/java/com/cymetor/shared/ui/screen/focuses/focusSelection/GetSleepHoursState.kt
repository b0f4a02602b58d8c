/*
 * Outcome of loading sleep hours: a Current window with default and notification flags, or one of
 * two error objects.
 */
package com.cymetor.shared.ui.screen.focuses.focusSelection

sealed interface GetSleepHoursState {

    data class Current(
        val beginHour: Int,
        val endHour: Int,
        val isDefault: Boolean,
        val isNotificationEnabled: Boolean
    ) : GetSleepHoursState

    data object NetworkError : GetSleepHoursState

    data object UnexpectedError : GetSleepHoursState
}
