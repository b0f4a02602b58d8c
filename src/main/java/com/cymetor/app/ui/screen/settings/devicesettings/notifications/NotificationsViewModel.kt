/*
 * Drives the notification settings screen for one device. All UI data lives in a single
 * Compose-observed screenState, and every handler replaces it through copy. Construction calls
 * loadConfiguration, which marks the device name and settings as loading and starts two coroutines
 * in viewModelScope: one mirrors the device's room name, and the other requests the notification
 * permission and then mirrors the stored settings. Toggling a switch updates the list
 * optimistically and sends it, then either confirms it or restores the previous list with a
 * network or unexpected error. The mode field switches between the notifications and thresholds
 * views.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.app.ui.Router
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.converter.analytics.asNotificationEnabledEvent
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.permission.Permission
import com.cymetor.shared.permission.PermissionResult
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.usecase.GetDeviceNotificationSettingsUseCase
import com.cymetor.shared.usecase.GetDeviceUseCase
import com.cymetor.shared.usecase.PermissionRequestUseCase
import com.cymetor.shared.usecase.UpdateDeviceNotificationSettingsUseCase
import java.io.IOException
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NotificationsViewModel(
    deviceSerial: String
) : ViewModel(), KoinComponent {
    /**
     * Declared lateinit and never assigned in this class, so it must be set from outside before
     * anything reads it.
     */
    lateinit var router: Router

    /**
     * Each dependency is resolved from Koin lazily, on first access, through inject.
     */
    private val getDeviceNotificationSettingsUseCase: GetDeviceNotificationSettingsUseCase by inject()
    private val updateDeviceNotificationSettingsUseCase: UpdateDeviceNotificationSettingsUseCase by inject()
    private val permissionRequestUseCase: PermissionRequestUseCase by inject()
    private val getDeviceUseCase: GetDeviceUseCase by inject()
    private val eventTracker: EventTracker by inject()

    /**
     * Derived once from the serial given at construction; every use case call and analytics event
     * uses this id.
     */
    val deviceId = DeviceId.fromCloudId(deviceSerial)

    /**
     * Code outside the module can only read and observe it; only this module can replace the
     * state.
     */
    var screenState by mutableStateOf(NotificationsScreenState())
        internal set

    init {
        loadConfiguration()
    }

    fun loadConfiguration() {
        // Clears updateState so that a stale success or error banner does not stay visible while
        // the data reloads.
        screenState = screenState.copy(
            deviceName = AsyncOperationState.InProgress,
            notificationSettings = AsyncOperationState.InProgress,
            updateState = null
        )
        observeDevice()
        observeNotificationSettings()
    }

    fun onScreenView() {
        // Only notifications mode sends the event, so no notifications screen view is tracked
        // while the thresholds view is shown.
        if (screenState.mode == NotificationsScreenStateMode.NOTIFICATIONS) {
            eventTracker.track(ScreenViewEvent(ScreenUrl.SETTINGS_NOTIFICATIONS))
        }
    }

    fun onAppear() {
        viewModelScope.launch {
            // Runs only when the update state is null or already the permission-denied error, and
            // the settings have loaded. This keeps the re-check from overwriting an in-progress
            // update, a success, or a network or unexpected error.
            if ((screenState.updateState is UpdateNotificationSettingsState.NotificationPermissionDeniedError ||
                        screenState.updateState == null) &&
                screenState.notificationSettings is AsyncOperationState.Success
            ) {
                // True only when the request returns DENIED. In that case the denied error is set;
                // any other result clears updateState.
                val hasPermission = permissionRequestUseCase.request(Permission.NOTIFICATION) == PermissionResult.DENIED

                screenState = screenState.copy(
                    updateState = when {
                        hasPermission -> UpdateNotificationSettingsState.NotificationPermissionDeniedError
                        else -> null
                    }
                )
            }
        }
    }

    fun onSwitchChecked(sensorType: SensorType, checked: Boolean) {
        // Kept so the previous settings can be restored if the update fails
        val notificationSettings = screenState.notificationSettings
        // Does nothing while the settings are loading or have failed, since there is no list to
        // edit.
        getCurrentNotificationSettings()?.let { settings ->
            val updatedSettings = settings.map {
                // Only the entry with the matching sensor type changes; toggling one sensor to
                // false leaves every other enabled flag as it was.
                if (it.sensorType == sensorType) it.copy(enabled = checked) else it
            }

            // The switch shows the new value immediately, while the request is still running.
            screenState = screenState.copy(
                notificationSettings = AsyncOperationState.Success(updatedSettings),
                updateState = UpdateNotificationSettingsState.InProgress
            )

            viewModelScope.launch {
                // The tracking call is also inside runCatching, so an exception from it counts as
                // a failed update and restores the previous settings.
                runCatching {
                    eventTracker.track(updatedSettings.asNotificationEnabledEvent(deviceId.asDeviceType().asTrackingDeviceType()))
                    updateDeviceNotificationSettingsUseCase.updateSettings(
                        deviceId = deviceId,
                        settings = updatedSettings
                    )
                }.onSuccess {
                    onUpdateSuccess(updatedSettings)
                }.onFailure {
                    // Passes the state captured before the optimistic change, not the current one.
                    onUpdateFailure(it, notificationSettings)
                }
            }
        }
    }

    fun onViewThresholdsButtonClicked() {
        screenState = screenState.copy(mode = NotificationsScreenStateMode.THRESHOLDS)
    }

    fun onCloseThresholdScreenClicked() {
        screenState = screenState.copy(mode = NotificationsScreenStateMode.NOTIFICATIONS)
    }

    /**
     * Returns null for both loading and error, which onSwitchChecked treats as nothing to edit.
     */
    private fun getCurrentNotificationSettings() = when (val notificationSettings = screenState.notificationSettings) {
        is AsyncOperationState.Success -> notificationSettings.data
        is AsyncOperationState.InProgress -> null
        is AsyncOperationState.Error -> null
    }

    private fun observeDevice() {
        viewModelScope.launch {
            getDeviceUseCase.flow(deviceId).collect { device: Device? ->
                screenState = if (device == null || device.roomName == null) {
                    screenState.copy(
                        deviceName = AsyncOperationState.Error
                    )
                } else {
                    screenState.copy(
                        deviceName = AsyncOperationState.Success(device.roomName!!)
                    )
                }
            }
        }
    }

    private fun observeNotificationSettings() {
        viewModelScope.launch {
            // The permission is requested before the settings load, and this result stays fixed
            // for the collector, so every emitted list re-applies the same denied error or clears
            // updateState.
            val shouldDisplayError = permissionRequestUseCase.request(Permission.NOTIFICATION) == PermissionResult.DENIED
            // Only obtaining the flow is wrapped here; if that call throws, the settings become
            // Error.
            runCatching {
                getDeviceNotificationSettingsUseCase.flow(deviceId = deviceId)
            }.onFailure {
                screenState = screenState.copy(
                    notificationSettings = AsyncOperationState.Error,
                )
            }.onSuccess { flowOfNotificationSettings ->
                flowOfNotificationSettings.collect { settings ->
                    screenState = screenState.copy(
                        notificationSettings = AsyncOperationState.Success(data = settings),
                        updateState = UpdateNotificationSettingsState.NotificationPermissionDeniedError.takeIf { shouldDisplayError }
                    )
                }
            }
        }
    }

    /**
     * Stores the list that was sent, which already matches the optimistic state, and marks the
     * update as successful.
     */
    private fun onUpdateSuccess(settings: List<NotificationSetting>) {
        screenState = screenState.copy(
            notificationSettings = AsyncOperationState.Success(data = settings),
            updateState = UpdateNotificationSettingsState.Success
        )
    }

    private fun onUpdateFailure(
        throwable: Throwable,
        previousNotificationSettingsState: AsyncOperationState<List<NotificationSetting>>
    ) {
        // IOException maps to NetworkError. Any other throwable, including one from the tracking
        // call, maps to UnexpectedError.
        screenState = screenState.copy(
            notificationSettings = previousNotificationSettingsState,
            updateState = if (throwable is IOException) {
                UpdateNotificationSettingsState.NetworkError
            } else {
                UpdateNotificationSettingsState.UnexpectedError
            }
        )
    }
}
