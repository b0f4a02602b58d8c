/*
 * Backs a device notification settings screen by holding one Compose-observable state with the
 * device's room name, the per-sensor notification settings, the outcome of the last update and
 * whether notifications or thresholds are shown. Construction calls loadConfiguration, which marks
 * the name and settings as in progress and starts two coroutines that collect the device and
 * settings flows into that state. Toggling a switch changes the settings in the state first, then
 * tracks an analytics event and sends the whole list to the update use case, putting the earlier
 * settings state back on failure. onAppear re-reads a feature flag and can re-request the
 * notification permission, showing a denial as an update error.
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
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.feature.FeatureFlag
import com.cymetor.shared.feature.FeatureFlagsManager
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

/**
 * Use cases, tracker and flag manager come from Koin through lazy inject delegates, so each is
 * resolved on first access, here from the coroutines started by init.
 */
class DeviceNotificationsViewModel(deviceSerial: String) : ViewModel(), KoinComponent {

    lateinit var router: Router

    private val getDeviceNotificationSettingsUseCase: GetDeviceNotificationSettingsUseCase by inject()

    private val updateDeviceNotificationSettingsUseCase: UpdateDeviceNotificationSettingsUseCase by inject()

    private val permissionRequestUseCase: PermissionRequestUseCase by inject()

    private val getDeviceUseCase: GetDeviceUseCase by inject()

    private val eventTracker: EventTracker by inject()

    private val featureFlagsManager: FeatureFlagsManager by inject()

    /**
     * Built once from the serial and shared by every use case call and by the analytics device
     * type.
     */
    val deviceId: DeviceId = DeviceId.Companion.fromCloudId(deviceSerial)

    /**
     * Only code in this module may replace the state; each replacement is a copy of the previous
     * value.
     */
    var screenState by mutableStateOf(DeviceNotificationsScreenState())
        internal set

    /**
     * Stays false until the flag query in onAppear finishes.
     */
    var isNewNotificationUiEnabled by mutableStateOf(false)
        private set

    init {
        loadConfiguration()
    }

    /**
     * Settings exist only once loaded; null for the loading and error states lets onSwitchChecked
     * ignore toggles until then.
     */
    private fun getCurrentNotificationSettings(): List<NotificationSetting>? = when (val it = screenState.notificationSettings) {
        is AsyncOperationState.Error -> null
        is AsyncOperationState.InProgress -> null
        is AsyncOperationState.Success -> it.data
    }

    /**
     * Clearing updateState removes any earlier success or error banner before the flows emit
     * again.
     */
    fun loadConfiguration() {
        screenState = screenState.copy(
            deviceName = AsyncOperationState.InProgress,
            notificationSettings = AsyncOperationState.InProgress,
            updateState = null,
        )
        observeDevice()
        observeNotificationSettings()
    }

    fun onScreenView() {
        // No screen view is tracked while the thresholds view is shown.
        if (screenState.mode == DeviceNotificationsScreenStateMode.NOTIFICATIONS) {
            eventTracker.track(ScreenViewEvent(ScreenUrl.SETTINGS_NOTIFICATIONS))
        }
    }

    fun onAppear() {
        viewModelScope.launch {
            isNewNotificationUiEnabled = featureFlagsManager
                .queryEnabled(FeatureFlag.ENABLE_NEW_NOTIFICATION_UI)
            // The permission is re-requested only when no update result is pending or shown, or
            // the last one was a permission denial, and only after settings loaded; after a
            // NetworkError, for example, nothing is requested.
            if ((screenState.updateState == null || screenState.updateState is UpdateNotificationSettingsState.NotificationPermissionDeniedError) && screenState.notificationSettings is AsyncOperationState.Success) {
                val notificationsPermissionGranted = permissionRequestUseCase.request(Permission.NOTIFICATION)
                screenState = screenState.copy(
                    updateState = if (PermissionResult.DENIED == notificationsPermissionGranted) {
                        UpdateNotificationSettingsState.NotificationPermissionDeniedError
                    } else {
                        null
                    },
                )
            }
        }
    }

    fun onSwitchChecked(sensorType: SensorType, checked: Boolean) {
        // Kept before the change so a failed update can put back exactly the earlier state.
        val oldNotificationSettingsState = screenState.notificationSettings
        val oldNotificationSettings = getCurrentNotificationSettings()

        // Example: with A on and B off, toggling B to true gives A on and B on; a sensor type not
        // in the list leaves it unchanged, yet the update is still sent.
        val modifiedNotificationSettings = oldNotificationSettings
            ?.map {
                if (it.sensorType == sensorType) {
                    it.copy(enabled = checked)
                } else {
                    it
                }
            } ?: return

        screenState = screenState.copy(
            notificationSettings = AsyncOperationState.Success(modifiedNotificationSettings),
            updateState = UpdateNotificationSettingsState.InProgress,
        )

        viewModelScope.launch {
            // Tracking and the update share one runCatching, so an exception from tracking also
            // counts as a failure and the update call is skipped.
            val result = runCatching {
                eventTracker.track(
                    modifiedNotificationSettings.asNotificationEnabledEvent(
                        trackingDeviceType = deviceId.asDeviceType().asTrackingDeviceType(),
                    ),
                )
                updateDeviceNotificationSettingsUseCase.updateSettings(
                    deviceId = deviceId,
                    settings = modifiedNotificationSettings,
                )
            }

            if (result.isSuccess) {
                onUpdateSuccess(modifiedNotificationSettings)
            }

            result
                .exceptionOrNull()
                ?.let { onUpdateFailure(it, oldNotificationSettingsState) }
        }
    }

    fun onViewThresholdsButtonClicked() {
        screenState = screenState.copy(mode = DeviceNotificationsScreenStateMode.THRESHOLDS)
    }

    fun onCloseThresholdScreenClicked() {
        screenState = screenState.copy(mode = DeviceNotificationsScreenStateMode.NOTIFICATIONS)
    }

    private fun observeDevice() {
        viewModelScope.launch {
            getDeviceUseCase
                .flow(deviceId = deviceId)
                .collect { device ->
                    screenState = device?.roomName
                        ?.let { screenState.copy(deviceName = AsyncOperationState.Success(it)) }
                        ?: screenState.copy(deviceName = AsyncOperationState.Error)
                }
        }
    }

    private fun observeNotificationSettings() {
        viewModelScope.launch {
            // Requested once before collecting; every later emission reuses this one result.
            val initialNotificationPermission = permissionRequestUseCase.request(Permission.NOTIFICATION)

            // runCatching guards only creating the flow, not exceptions thrown while collecting
            // it.
            runCatching { getDeviceNotificationSettingsUseCase.flow(deviceId = deviceId) }
                .onFailure { screenState = screenState.copy(notificationSettings = AsyncOperationState.Error) }
                .getOrNull()
                ?.collect { notificationSettings ->
                    screenState = screenState.copy(
                        notificationSettings = AsyncOperationState.Success(notificationSettings),
                        updateState = if (PermissionResult.DENIED == initialNotificationPermission) {
                            UpdateNotificationSettingsState.NotificationPermissionDeniedError
                        } else {
                            null
                        },
                    )
                }
        }
    }

    /**
     * Stores the list that was sent, matching what the optimistic update already showed.
     */
    private fun onUpdateSuccess(settings: List<NotificationSetting>) {
        screenState = screenState.copy(
            notificationSettings = AsyncOperationState.Success(settings),
            updateState = UpdateNotificationSettingsState.Success,
        )
    }

    private fun onUpdateFailure(
        throwable: Throwable,
        previousNotificationSettingsState: AsyncOperationState<List<NotificationSetting>>,
    ) {
        screenState = screenState.copy(
            notificationSettings = previousNotificationSettingsState,
            updateState = if (throwable is IOException) {
                UpdateNotificationSettingsState.NetworkError
            } else {
                UpdateNotificationSettingsState.UnexpectedError
            },
        )
    }
}
