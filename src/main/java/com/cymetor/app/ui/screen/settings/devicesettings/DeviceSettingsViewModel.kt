/*
 * Keeps the device settings screen's state and handles its user actions. On creation it starts
 * loading devices from a use-case flow, setting screenState to InProgress and then to Success with
 * each emitted list, or to Error, with a network-error flag for IOException. Device and add-device
 * clicks navigate through router. Dependencies come from Koin injection, and IntercomDelegate
 * calls are passed to the constructor argument.
 */
package com.cymetor.app.ui.screen.settings.devicesettings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.DeviceSettingsDetailsFromSettingsScreenViewEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.usecase.GetHomeDevicesUseCase
import com.cymetor.shared.util.intercom.IntercomDelegate
import java.io.IOException
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeviceSettingsViewModel(
    intercomDelegate: IntercomDelegate
) : ViewModel(), KoinComponent, IntercomDelegate by intercomDelegate {
    /**
     * Must be assigned before either click handler runs, because reading a lateinit property
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var router: Router
    private val logger = Logger("DeviceSettingsViewModel")

    private val getHomeDevicesUseCase: GetHomeDevicesUseCase by inject()
    private val homeRepository: HomeRepository by inject()
    internal val networkObserver: NetworkObserver by inject()
    private val eventTracker: EventTracker by inject()

    /**
     * Compose snapshot state, so each reassignment below triggers recomposition of readers; only
     * this class can write it.
     */
    var screenState by mutableStateOf(DeviceSettingsScreenState())
        private set

    init {
        getDevices()
    }

    /**
     * Public so the screen can call it again after an error; init calls it once on creation.
     */
    fun getDevices() {
        screenState =
            screenState.copy(state = AsyncOperationState.InProgress)
        viewModelScope.launch {
            // Only obtaining the flow is inside runCatching; the collect in onSuccess runs outside
            // it.
            runCatching { getHomeDevicesUseCase.flow() }
                .onFailure { exception ->
                    logger.error(LogMessage("Unable to load devices list."), exception)
                    // An IOException sets shouldShowNetworkError to true, while other failures
                    // leave the flag at its previous value.
                    screenState =
                        if (exception is IOException) {
                            screenState.copy(
                                shouldShowNetworkError = true,
                                state = AsyncOperationState.Error
                            )
                        } else {
                            screenState.copy(
                                state = AsyncOperationState.Error
                            )
                        }
                }
                .onSuccess { getHomeDevicesFlow ->
                    getHomeDevicesFlow.collect { homeDevicesList ->
                        screenState =
                            if (homeDevicesList == null) {
                                // A null emission becomes Error but keeps the current
                                // shouldShowNetworkError value.
                                screenState.copy(
                                    state = AsyncOperationState.Error
                                )
                            } else {
                                // collect suspends for the flow's lifetime, so each later emission
                                // replaces the state, and a non-null list clears any earlier
                                // network-error flag.
                                screenState.copy(
                                    shouldShowNetworkError = false,
                                    state = AsyncOperationState.Success(homeDevicesList)
                                )
                            }
                    }
                }
        }
    }

    fun onDeviceClicked(device: Device) {
        // The analytics event is recorded before navigating.
        eventTracker.track(DeviceSettingsDetailsFromSettingsScreenViewEvent())
        router.goTo(
            destination = Destination.SETTINGS_DEVICE_DETAIL_FULL_SCREEN,
            arguments = listOf(Destination.Argument.DEVICE_ID to device.id)
        )
    }

    fun onAddDeviceClicked() {
        viewModelScope.launch {
            // The suspend lookup runs in viewModelScope, so navigation waits for it and is skipped
            // if the scope is cancelled first.
            val selectedHomeId: HomeId? = homeRepository.getSelectedHomeId()
            if (selectedHomeId != null) {
                router.goTo(
                    destination = Destination.START_ONBOARDING,
                    arguments = listOf(Destination.Argument.HOME_ID to selectedHomeId.toString())
                )
            } else {
                // With no selected home, nothing navigates and the user stays on this screen.
                logger.error("Can't open addDevice when selectedHome is null.")
            }
        }
    }
}
