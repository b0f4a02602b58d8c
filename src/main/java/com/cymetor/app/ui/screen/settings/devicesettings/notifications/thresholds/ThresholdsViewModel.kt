/*
 * Loads a device's thresholds into Compose-observable screen state. Building the ViewModel starts
 * collecting a use-case flow for the device, and each list the flow emits replaces the state with
 * a Success.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications.thresholds

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.usecase.GetDeviceThresholdsUseCase
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ThresholdsViewModel(deviceSerial: String) : ViewModel(), KoinComponent {

    /**
     * Must be assigned before it is invoked, or reading it throws
     * UninitializedPropertyAccessException. Nothing in this class calls it.
     */
    lateinit var closeBottomSheet: () -> Unit

    private val deviceId = DeviceId.fromCloudId(deviceSerial)

    private val getDeviceThresholdsUseCase: GetDeviceThresholdsUseCase by inject()
    private val eventTracker: EventTracker by inject()

    /**
     * The setter is private, so only this class updates the state. Each copy replaces the whole
     * state object, which Compose observes.
     */
    var screenState by mutableStateOf(ThresholdsScreenState())
        private set

    fun onScreenView() {
        eventTracker.track(ScreenViewEvent(ScreenUrl.SETTINGS_THRESHOLDS))
    }

    /**
     * Runs after the properties above are initialized, so deviceId and the injected use case are
     * ready when collection starts.
     */
    init {
        observeThresholds()
    }

    internal fun observeThresholds() {
        viewModelScope.launch {
            // collect suspends for as long as the flow runs. The coroutine is cancelled along with
            // viewModelScope when the ViewModel is cleared.
            getDeviceThresholdsUseCase.flow(deviceId).collect { thresholds ->
                screenState = screenState.copy(
                    thresholds = AsyncOperationState.Success(thresholds)
                )
            }
        }
    }
}
