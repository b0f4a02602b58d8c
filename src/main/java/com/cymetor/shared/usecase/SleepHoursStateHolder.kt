/*
 * Keeps the sleep-hours screen state for one device in step with the device's stored sleep hours
 * and with the set of devices that get sleep notifications. Every change goes through the
 * observable `state`, which hands the old and new values to `onStateChange`.
 * `fetchSleepHoursState` fills the read side. `requestSetSleepSchedule` opens an `Idle` edit state
 * with fresh permission flags, and `setSleepSchedule` saves the hours and then reflects the
 * result. `dismissSetSleepSchedule` clears the edit state, and `onResume` refreshes the permission
 * flags of an open `Idle` edit; most of this work runs in coroutines launched on `coroutineScope`.
 */
package com.cymetor.shared.usecase

import com.cymetor.mvvm.Binder
import com.cymetor.mvvm.StateHolder
import com.cymetor.mvvm.observableState
import com.cymetor.shared.cache.SleepNotificationsStateCache
import com.cymetor.shared.domain.SleepHours
import com.cymetor.shared.domain.SleepHoursRepository
import com.cymetor.shared.domain.SleepNotificationDevicesRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.SetSleepHoursResult
import com.cymetor.shared.permission.Permission
import com.cymetor.shared.permission.PermissionResult
import com.cymetor.shared.ui.screen.focuses.focusSelection.GetSleepHoursState
import com.cymetor.shared.ui.screen.focuses.focusSelection.SetSleepHoursState
import com.cymetor.shared.ui.screen.focuses.focusSelection.SleepHoursState
import com.cymetor.shared.ui.screen.focuses.focusSelection.SleepNotificationsState
import com.cymetor.shared.ui.screen.focuses.focusSelection.asNullableState
import com.cymetor.shared.ui.screen.focuses.focusSelection.asState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SleepHoursStateHolder(
    override val binder: Binder,
    private val coroutineScope: CoroutineScope,
    private val deviceId: DeviceId,
    private val deviceName: String,
    onStateChange: (SleepHoursState, SleepHoursState) -> Unit = { _, _ -> },
) : StateHolder, KoinComponent, SleepHoursStateOperations {

    // Koin resolves the repository lazily on first use and passes this device's serial number as
    // its parameter, so each holder talks to its own device.
    private val sleepHoursRepository: SleepHoursRepository by inject { parametersOf(deviceId.serialNumber) }
    private val sleepNotificationDevicesRepo: SleepNotificationDevicesRepository by inject()
    private val sleepNotificationsStateCache: SleepNotificationsStateCache by inject()
    private val permissionRequestUseCase: PermissionRequestUseCase by inject()

    // The setter is private, so only this class changes the state, and each assignment fires
    // `onStateChange(old, new)`.
    var state: SleepHoursState by observableState(SleepHoursState()) { old, new -> onStateChange(old, new) }
        private set

    // Notifications count as enabled only while this device is in the stored device set; the set
    // is read afresh on each call.
    private fun isNotificationEnabled(): Boolean = sleepNotificationDevicesRepo.getSleepNotificationDevices().contains(deviceId)

    // This suspends, so the caller must supply the coroutine; `requestSetSleepSchedule` and
    // `setSleepSchedule` launch their own on `coroutineScope`.
    suspend fun fetchSleepHoursState() {
        state = state.copy(
            getSleepHoursState = sleepHoursRepository.getSleepHours().asState(isNotificationEnabled())
        )
    }

    // The two permission requests run one after the other, notification first. Only `DENIED` sets
    // a flag; any other result counts as not denied.
    override fun requestSetSleepSchedule(beginHour: Int, endHour: Int) {
        coroutineScope.launch {
            state = state.copy(
                setSleepHoursState = SetSleepHoursState.Idle(
                    beginHour = beginHour,
                    endHour = endHour,
                    isNotificationEnabled = isNotificationEnabled(),
                    isNotificationPermissionDenied = permissionRequestUseCase.request(Permission.NOTIFICATION) == PermissionResult.DENIED,
                    isScheduleAlarmPermissionDenied = permissionRequestUseCase.request(Permission.EXACT_ALARM) == PermissionResult.DENIED,
                )
            )
        }
    }

    override fun setSleepSchedule(
        oldBeginHour: Int,
        oldEndHour: Int,
        oldIsNotificationEnabled: Boolean,
        newBeginHour: Int,
        newEndHour: Int,
        newIsNotificationEnabled: Boolean
    ) {
        coroutineScope.launch {
            // The edit state is reset to the old hours and fresh permission flags before the save,
            // and `isNotificationEnabled` here comes from the repository rather than from
            // `newIsNotificationEnabled`.
            state = state.copy(
                setSleepHoursState = SetSleepHoursState.Idle(
                    beginHour = oldBeginHour,
                    endHour = oldEndHour,
                    isNotificationEnabled = isNotificationEnabled(),
                    isNotificationPermissionDenied = permissionRequestUseCase.request(Permission.NOTIFICATION) == PermissionResult.DENIED,
                    isScheduleAlarmPermissionDenied = permissionRequestUseCase.request(Permission.EXACT_ALARM) == PermissionResult.DENIED,
                )
            )
            val result = sleepHoursRepository.setSleepHours(SleepHours(newBeginHour, newEndHour))
            // Notification devices and the notification cache change only after a successful save,
            // so a failed save leaves them as they were.
            if (result is SetSleepHoursResult.Success) {
                updateSleepNotifications(newEndHour, newIsNotificationEnabled)
            }
            // `state` is re-read after the suspending calls, so changes made to other fields in
            // the meantime are kept.
            state = state.copy(
                getSleepHoursState = if (result is SetSleepHoursResult.Success) {
                    GetSleepHoursState.Current(
                        newBeginHour,
                        newEndHour,
                        false,
                        newIsNotificationEnabled
                    )
                } else {
                    // On failure the previously fetched hours stay on screen.
                    state.getSleepHoursState
                },
                setSleepHoursState = result.asNullableState(oldBeginHour, oldEndHour, oldIsNotificationEnabled)
            )
        }
    }

    // This runs synchronously, but a `setSleepSchedule` coroutine that is still running will
    // assign `setSleepHoursState` again when it finishes.
    override fun dismissSetSleepSchedule() {
        state = state.copy(
            setSleepHoursState = null
        )
    }

    override fun onResume() {
        coroutineScope.launch {
            // Only an open `Idle` edit is refreshed; error states and a closed edit (`null`) are
            // left unchanged.
            when (val setState = state.setSleepHoursState) {
                is SetSleepHoursState.Idle -> {
                    // Permissions are queried before the current state is read so that the update is based on the latest state
                    val isNotificationPermissionDenied = permissionRequestUseCase.request(Permission.NOTIFICATION) == PermissionResult.DENIED
                    val isExactAlarmPermissionDenied = permissionRequestUseCase.request(Permission.EXACT_ALARM) == PermissionResult.DENIED
                    // The hours and notification flag come from the captured `setState`, and only
                    // the two permission flags are replaced.
                    state = state.copy(
                        setSleepHoursState = SetSleepHoursState.Idle(
                            beginHour = setState.beginHour,
                            endHour = setState.endHour,
                            isNotificationEnabled = setState.isNotificationEnabled,
                            isNotificationPermissionDenied = isNotificationPermissionDenied,
                            isScheduleAlarmPermissionDenied = isExactAlarmPermissionDenied,
                        )
                    )
                }
                is SetSleepHoursState.NetworkError, is SetSleepHoursState.UnexpectedError, null -> {}
            }
        }
    }

    // Adds this device to the notification set when enabled and removes it otherwise.
    private fun updateSleepNotificationDevices(isNotificationEnabled: Boolean) {
        if (isNotificationEnabled) {
            sleepNotificationDevicesRepo.addSleepNotificationDevice(deviceId)
        } else {
            sleepNotificationDevicesRepo.removeSleepNotificationDevice(deviceId)
        }
    }

    private suspend fun updateSleepNotifications(
        endHour: Int,
        isNotificationEnabled: Boolean
    ) {
        updateSleepNotificationDevices(isNotificationEnabled)
        // For example, with endHour 7 and notifications on, the cache receives a recurring
        // `Update` for 7:15. With notifications off, it receives a `Delete` for this device only.
        val sleepNotificationsState = if (isNotificationEnabled) {
            SleepNotificationsState.Update(
                deviceId = deviceId,
                deviceName = deviceName,
                hour = endHour, minute = 15,
                isRecurring = true
            )
        } else {
            SleepNotificationsState.Delete(
                deviceIds = setOf(deviceId)
            )
        }
        sleepNotificationsStateCache.store(sleepNotificationsState)
    }
}
