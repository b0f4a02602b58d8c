/*
 * Maps the domain results for loading and saving sleep hours into the screen's state types.
 * Loading always yields a state. Saving yields null on success, so only failures produce a save
 * state, and that state carries back the hours and notification toggle the caller passed.
 */
@file:JvmName("SleepHoursStateKt")

package com.cymetor.shared.ui.screen.focuses.focusSelection

import com.cymetor.shared.domain.model.GetSleepHoursResult
import com.cymetor.shared.domain.model.SetSleepHoursResult

/**
 * The isNotificationEnabled argument is used only when stored hours exist; the NoData branch
 * forces it off.
 */
fun GetSleepHoursResult.asState(isNotificationEnabled: Boolean): GetSleepHoursState {
    return when (this) {
        is GetSleepHoursResult.Success -> GetSleepHoursState.Current(
            beginHour = sleepHours.beginHour,
            endHour = sleepHours.endHour,
            isDefault = false,
            isNotificationEnabled = isNotificationEnabled,
        )
        is GetSleepHoursResult.NoData -> {
            // With no stored hours, fall back to the shared defaults and mark the result with
            // isDefault.
            val defaultSleepHours = com.cymetor.shared.converter.defaultSleepHours
            GetSleepHoursState.Current(
                beginHour = defaultSleepHours.beginHour,
                endHour = defaultSleepHours.endHour,
                isDefault = true,
                isNotificationEnabled = false,
            )
        }
        is GetSleepHoursResult.NetworkError -> GetSleepHoursState.NetworkError
        is GetSleepHoursResult.UnexpectedError -> GetSleepHoursState.UnexpectedError
    }
}

/**
 * Both error states leave the permission-denied flags at their false defaults.
 */
fun SetSleepHoursResult.asNullableState(
    beginHour: Int,
    endHour: Int,
    isNotificationEnabled: Boolean
): SetSleepHoursState? =
    when (this) {
        is SetSleepHoursResult.Success -> null
        is SetSleepHoursResult.NetworkError -> SetSleepHoursState.NetworkError(
            beginHour = beginHour,
            endHour = endHour,
            isNotificationEnabled = isNotificationEnabled
        )
        is SetSleepHoursResult.UnexpectedError -> SetSleepHoursState.UnexpectedError(
            beginHour = beginHour,
            endHour = endHour,
            isNotificationEnabled = isNotificationEnabled
        )
    }
