/*
 * Runs a screen that restores a device's default values, with the device identified by its serial
 * number. The public startUiResetting shows Loading and waits on Bluetooth state. Once Bluetooth
 * is ready, the private overload writes the defaults through the repository, tracks an analytics
 * event on success and publishes SuccessfullyReset or OperationError. The not-ready and error
 * states each carry a callback for retrying.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.reset.light

import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.FixGlowLightIndicatorEvent
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.app.ui.util.observeBluetoothState
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.domain.DeviceDefaultValueRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.util.intercom.IntercomDelegate
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class ResetDeviceUiSettingsViewModel(
    private val serialNumber: String,
    intercomDelegate: IntercomDelegate,
) : BaseViewModel<ResetDeviceUiSettingsScreenState>(
    initialState = ResetDeviceUiSettingsScreenState.Idle(serialNumber)
), IntercomDelegate by intercomDelegate {
    private val deviceDefaultValueRepository: DeviceDefaultValueRepository by inject()
    private val eventTracker: EventTracker by inject()
    /**
     * Both jobs are kept so that each new start cancels the previous one, leaving at most one
     * Bluetooth observer and one reset write running.
     */
    private var observeBleStateJob: Job? = null
    private var resetUiSettingsJob: Job? = null

    /**
     * Set this before endUiResetting runs, or reading the lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var router: Router

    fun startUiResetting() {
        // The id is derived once per start and captured by the ready callback below.
        val deviceId = DeviceId.Companion.fromSerialNumber(serialNumber)
        setScreenState(ResetDeviceUiSettingsScreenState.Loading)

        observeBleStateJob?.cancel()
        // Resets once Bluetooth is ready; otherwise shows the not-ready state with a retry action.
        observeBleStateJob = viewModelScope.launch {
            observeBluetoothState(
                { startUiResetting(deviceId) },
                { setScreenState(ResetDeviceUiSettingsScreenState.BluetoothNotReady(serialNumber, ::startUiResetting)) }
            )
        }
    }

    fun endUiResetting() {
        router.goBack()
    }

    private fun startUiResetting(deviceId: DeviceId) {
        resetUiSettingsJob?.cancel()
        resetUiSettingsJob = viewModelScope.launch {
            // A false result skips the analytics event and yields OperationError.
            val operationSuccess = deviceDefaultValueRepository.setDefaultValues(deviceId)
            val screenState =
                if (operationSuccess) {
                    eventTracker.track(FixGlowLightIndicatorEvent(deviceId.asDeviceType().asTrackingDeviceType()))
                    ResetDeviceUiSettingsScreenState.SuccessfullyReset
                } else ResetDeviceUiSettingsScreenState.OperationError(::startUiResetting)

            setScreenState(screenState)
        }
    }
}
