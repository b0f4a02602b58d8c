/*
 * Drives the device unpairing screen. Hub devices skip Bluetooth and are unpaired at once through
 * the unpair use case. Other devices first wait for Bluetooth to be ready, reset the datapath over
 * BLE, disconnect, and only then call the same unpair step. Each stage runs in its own
 * viewModelScope job, and a new call cancels that stage's previous job. Screen state starts at
 * Idle and goes to Loading, then ends in a success, Bluetooth or network error state; the network
 * error carries a retry that reruns the unpair step.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.unpair

import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.UnpairDeviceDeviceUnpairedEvent
import com.cymetor.analytics.UnpairDeviceEvent
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.app.ui.util.observeBluetoothState
import com.cymetor.app.usecase.DisconnectBleConnectionUseCase
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.usecase.ResetDatapathUseCase
import com.cymetor.shared.usecase.UnpairDeviceUseCase
import com.cymetor.shared.util.intercom.IntercomDelegate
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UnpairDeviceViewModel(
    private val serialNumber: String,
    intercomDelegate: IntercomDelegate,
) : BaseViewModel<UnpairDeviceScreenState>(
    initialState = UnpairDeviceScreenState.Idle(DeviceType.fromSerialNumber(serialNumber))
), IntercomDelegate by intercomDelegate, KoinComponent {

    private val resetDatapathUseCase: ResetDatapathUseCase by inject()

    private val unpairDeviceUseCase: UnpairDeviceUseCase by inject()

    private val disconnectBleConnectionUseCase: DisconnectBleConnectionUseCase by inject()

    /**
     * Built once and reused by every log line, so each message carries the serial number.
     */
    private val logArgs = listOf(LogArg("serial_number", serialNumber))

    private val eventTracker: EventTracker by inject()

    /**
     * One job per stage, kept only so that restarting a stage cancels its still-running
     * predecessor.
     */
    private var observeBleStateJob: Job? = null

    private var resetDatapathJob: Job? = null

    private var unpairDeviceJob: Job? = null

    /**
     * Must be assigned before endUnpairing is called, or the lateinit access throws.
     */
    lateinit var router: Router

    fun startUnpairing() {
        val deviceType = DeviceType.fromSerialNumber(serialNumber)
        // Only the hub path tracks UnpairDeviceEvent; it passes true, so on success the screen
        // shows SuccessfullyUnpaired without any BLE step.
        if (deviceType == DeviceType.HUB) {
            eventTracker.track(UnpairDeviceEvent(deviceType.asTrackingDeviceType()))
            unpairDevice(true)
            return
        }
        setScreenState(UnpairDeviceScreenState.Loading)

        observeBleStateJob?.cancel()
        // Each time the ready callback fires, startBleUnpairing runs and cancels any reset still
        // in progress, so at most one reset job is active.
        observeBleStateJob = viewModelScope.launch {
            observeBluetoothState(
                onBluetoothReady = {
                    startBleUnpairing()
                },
                onBluetoothErrorState = { bluetoothState ->
                    setScreenState(UnpairDeviceScreenState.BluetoothNotReady(bluetoothState))
                },
            )
        }
    }

    /**
     * Passes false, so a successful unpair shows Unpaired instead of SuccessfullyUnpaired; no
     * datapath reset or disconnect runs on this path.
     */
    fun skipBleUnpairing() {
        logger.info(LogMessage("BLE Unpairing skipped.", logArgs))
        unpairDevice(false)
    }

    fun endUnpairing() {
        // Returns to device settings when it is in the back stack, otherwise to the devices list.
        if (router.isDestinationInStack(Destination.SETTINGS_DEVICE)) {
            router.goBackTo(Destination.SETTINGS_DEVICE, shouldPopBackStack = true)
        } else {
            router.goBackTo(Destination.DEVICES, shouldPopBackStack = true)
        }
    }

    private fun startBleUnpairing() {
        setScreenState(UnpairDeviceScreenState.Loading)

        resetDatapathJob?.cancel()
        resetDatapathJob = viewModelScope.launch {
            val deviceId = DeviceId.fromSerialNumber(serialNumber)
            // All three failure results end in the same BluetoothCommandError state and differ
            // only in the logged message.
            when (val result = resetDatapathUseCase.run(deviceId)) {
                is SetupDatapathResult.BleError -> {
                    logger.warning(
                        LogMessage(
                            "BLE Unpairing failed.",
                            logArgs + LogArg("error", result.error),
                        )
                    )
                    setScreenState(UnpairDeviceScreenState.BluetoothCommandError)
                }

                is SetupDatapathResult.NetworkError -> {
                    logger.warning(
                        LogMessage("Network error occurred during unpairing.", logArgs)
                    )
                    setScreenState(UnpairDeviceScreenState.BluetoothCommandError)
                }

                is SetupDatapathResult.UnexpectedError -> {
                    logger.warning(
                        LogMessage("Unexpected error occurred during unpairing.", logArgs)
                    )
                    setScreenState(UnpairDeviceScreenState.BluetoothCommandError)
                }

                is SetupDatapathResult.Success -> {
                    // The BLE connection is dropped before the unpair call, which then runs with
                    // true.
                    disconnectBleConnectionUseCase.run(serialNumber)
                    unpairDevice(true)
                }
            }
        }
    }

    private fun unpairDevice(isSuccessfullyUnpaired: Boolean) {
        setScreenState(UnpairDeviceScreenState.Loading)

        unpairDeviceJob?.cancel()
        unpairDeviceJob = viewModelScope.launch {
            // Any failure thrown by the use case leads to NetworkError instead of crashing the
            // coroutine.
            runCatching { unpairDeviceUseCase.run(serialNumber) }
                .onFailure {
                    logger.warning(LogMessage("Device unpairing failed.", logArgs))
                    // The retry lambda captures isSuccessfullyUnpaired, so after a skip a retry
                    // still ends in Unpaired.
                    setScreenState(
                        UnpairDeviceScreenState.NetworkError(onRetry = {
                            unpairDevice(
                                isSuccessfullyUnpaired
                            )
                        })
                    )
                }
                .onSuccess {
                    setScreenState(
                        if (isSuccessfullyUnpaired) {
                            // Example: a non-hub device whose reset succeeded arrives here with
                            // true and shows SuccessfullyUnpaired for its type.
                            UnpairDeviceScreenState.SuccessfullyUnpaired(DeviceType.fromSerialNumber(serialNumber))
                        } else {
                            UnpairDeviceScreenState.Unpaired(DeviceType.fromSerialNumber(serialNumber))
                        }
                    )
                    // Tracked only after the unpair call succeeds, on the hub, BLE and skip paths
                    // alike.
                    eventTracker.track(
                        UnpairDeviceDeviceUnpairedEvent(
                            DeviceType.fromSerialNumber(serialNumber).asTrackingDeviceType()
                        )
                    )
                }
        }
    }
}

/**
 * Top-level and private to the file, so every instance of the view model shares this one logger.
 */
private val logger = Logger("UnpairDeviceViewModel")
