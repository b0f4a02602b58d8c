/*
 * Runs a device reset as a chain of screen states. startResetting records an analytics event,
 * shows Loading and watches Bluetooth state; one callback starts startBleResetting and the other
 * shows BluetoothNotReady with the reported state. startBleResetting sends a datapath reset over
 * BLE, and on success handleConnectivityMode switches the device to BLE connectivity before the
 * screen asks for battery reinsertion. Command and connectivity failures both expose retry
 * callbacks that rerun startBleResetting. The user's battery confirmation shows success, and
 * endResetting navigates back.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.reset

import com.cymetor.lib.logging.Logger
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.ResetDeviceEvent
import com.cymetor.app.IntercomDelegate
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.app.ui.util.observeBluetoothState
import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.domain.model.ConnectivityMode
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.usecase.UpdateConnectivityModeUseCase
import com.cymetor.shared.usecase.UpdateConnectivityResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private val logger = Logger("ResetDeviceViewModel")

class ResetDeviceViewModel(
    private val serialNumber: String,
    intercomDelegate: IntercomDelegate,
) : BaseViewModel<ResetDeviceScreenState>(ResetDeviceScreenState.Idle),
    IntercomDelegate by intercomDelegate,
    KoinComponent {

    // Must be assigned before endResetting runs, or reading it throws
    // UninitializedPropertyAccessException.
    lateinit var router: Router

    private val bleApiProvider: BleApiProvider by inject()
    private val updateConnectivityModeUseCase: UpdateConnectivityModeUseCase by inject()
    private val eventTracker: EventTracker by inject()
    // Attached to the BLE failure warning so that log entry names the device.
    private val logArgs = listOf(LogArg("serial_number", serialNumber))

    private var observeBleStateJob: Job? = null
    private var resetDatapathJob: Job? = null

    fun startResetting() {
        eventTracker.track(ResetDeviceEvent(DeviceType.from(serialNumber).asTrackingDeviceType()))

        setScreenState(ResetDeviceScreenState.Loading)

        // Cancelling first means a repeated startResetting replaces the earlier Bluetooth observer
        // instead of running two at once.
        observeBleStateJob?.cancel()
        observeBleStateJob = viewModelScope.launch {
            this@ResetDeviceViewModel.observeBluetoothState(
                { startBleResetting() },
                { setScreenState(ResetDeviceScreenState.BluetoothNotReady(it)) }
            )
        }
    }

    // The device is not queried here; success is shown on the user's confirmation alone.
    fun onBatteryReinsertClicked() {
        setScreenState(ResetDeviceScreenState.SuccessfullyReset)
    }

    fun endResetting() {
        router.goBack()
    }

    @VisibleForTesting
    internal fun startBleResetting() {
        // serialNumber.toLong() throws NumberFormatException for a non-numeric serial. A null API
        // is logged and offers a retry that calls this method again.
        val datapathApi = bleApiProvider.getOrNull(serialNumber.toLong(), true, DatapathApi::class)
            ?: run {
                logger.error("Failed to get DatapathApi for serial number $serialNumber")
                setScreenState(ResetDeviceScreenState.BluetoothCommandError(::startBleResetting))
                return
            }

        // Cancels a reset still in flight, so a retry or a repeated Bluetooth-ready callback
        // leaves only one reset running.
        resetDatapathJob?.cancel()
        resetDatapathJob = viewModelScope.launch {
            // Failure logs the command error with the serial number. Success still has to persist
            // BLE connectivity, so ReinsertBatteries appears only after both steps succeed.
            when (val result = datapathApi.resetDatapath()) {
                is CommandResult.Failure -> {
                    logger.warning(LogMessage("BLE Resetting failed.", logArgs + LogArg("error", result.error)))
                    setScreenState(ResetDeviceScreenState.BluetoothCommandError(::startBleResetting))
                }
                is CommandResult.Success -> {
                    handleConnectivityMode(
                        serialNumber = serialNumber,
                        connectivityMode = ConnectivityMode.BLE,
                        onSuccess = { setScreenState(ResetDeviceScreenState.ReinsertBatteries) },
                        onFailure = {
                            setScreenState(ResetDeviceScreenState.NetworkError(::startBleResetting))
                        }
                    )
                }
            }
        }
    }

    @VisibleForTesting
    internal suspend fun handleConnectivityMode(
        serialNumber: String,
        connectivityMode: ConnectivityMode,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // Translates the use case result into the caller's callbacks, running onSuccess for
        // Success and onFailure for Failure.
        when (updateConnectivityModeUseCase.run(serialNumber, connectivityMode)) {
            UpdateConnectivityResult.Success -> onSuccess()
            UpdateConnectivityResult.Failure -> onFailure()
        }
    }
}
