/*
 * Outcome of saving sleep hours, in three variants that each carry the submitted hour window, the
 * notification toggle and two permission-denied flags.
 */
package com.cymetor.shared.ui.screen.focuses.focusSelection

sealed interface SetSleepHoursState {

    /**
     * Because these members sit on the interface, callers can read the hours and flags without
     * matching on the variant.
     */
    val beginHour: Int
    val endHour: Int
    val isNotificationEnabled: Boolean
    val isNotificationPermissionDenied: Boolean
    val isScheduleAlarmPermissionDenied: Boolean

    data class Idle(
        override val beginHour: Int,
        override val endHour: Int,
        override val isNotificationEnabled: Boolean,
        override val isNotificationPermissionDenied: Boolean,
        override val isScheduleAlarmPermissionDenied: Boolean,
    ) : SetSleepHoursState

    /**
     * The error variants default every flag to false, so a caller passing only the hours gets
     * notifications off and both permission-denied flags cleared.
     */
    data class NetworkError(
        override val beginHour: Int,
        override val endHour: Int,
        override val isNotificationEnabled: Boolean = false,
        override val isNotificationPermissionDenied: Boolean = false,
        override val isScheduleAlarmPermissionDenied: Boolean = false
    ) : SetSleepHoursState

    data class UnexpectedError(
        override val beginHour: Int,
        override val endHour: Int,
        override val isNotificationEnabled: Boolean = false,
        override val isNotificationPermissionDenied: Boolean = false,
        override val isScheduleAlarmPermissionDenied: Boolean = false
    ) : SetSleepHoursState
}
