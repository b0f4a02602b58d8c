/*
 * Runs the device reset for one serial number and publishes its progress as
 * ResetDeviceScreenState. startResetting waits for Bluetooth, then performReset runs the datapath
 * reset and, on success, sets the connectivity mode to BLE. Each failure is mapped to an error
 * state whose retry reruns performReset from the start. On completion, the device platform decides
 * whether a battery reinsertion prompt comes before success.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.reset.device

import com.cymetor.lib.logging.Logger
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.ResetDeviceEvent
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.app.ui.util.observeBluetoothState
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.ConnectivityMode
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.requiresReinsertingBatteries
import com.cymetor.shared.usecase.ResetDatapathUseCase
import com.cymetor.shared.usecase.UpdateConnectivityModeUseCase
import com.cymetor.shared.usecase.UpdateConnectivityResult
import com.cymetor.shared.util.intercom.IntercomDelegate
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.inject

private val logger = Logger("ResetDeviceViewModel")

/**
 * Starts in Idle for the given serial number, and IntercomDelegate members are forwarded to the
 * injected delegate.
 */
class ResetDeviceViewModel(
    private val serialNumber: String,
    intercomDelegate: IntercomDelegate
) : BaseViewModel<ResetDeviceScreenState>(initialState = ResetDeviceScreenState.Idle(serialNumber)),
    IntercomDelegate by intercomDelegate {
    private val resetDatapathUseCase: ResetDatapathUseCase by inject()
    private val updateConnectivityModeUseCase: UpdateConnectivityModeUseCase by inject()
    private val eventTracker: EventTracker by inject()
    // Attached to every warning below so each log entry names the device.
    private val logArgs = listOf(LogArg("serial_number", serialNumber))

    // Each job is cancelled before it is replaced, so a repeated start or retry stops the previous
    // observer or reset before launching a new one.
    private var observeBleStateJob: Job? = null
    private var resetDatapathJob: Job? = null
    // Must be assigned before endResetting is called, otherwise reading it throws
    // UninitializedPropertyAccessException.
    lateinit var router: Router

    // Tracks the reset event, shows Loading and begins the reset only once observeBluetoothState
    // reports Bluetooth as ready. An error state reported instead replaces the screen with
    // BluetoothNotReady.
    fun startResetting() {
        eventTracker.track(ResetDeviceEvent(DeviceType.fromSerialNumber(serialNumber).asTrackingDeviceType()))
        setScreenState(ResetDeviceScreenState.Loading)
        observeBleStateJob?.cancel()
        observeBleStateJob = viewModelScope.launch {
            observeBluetoothState(
                onBluetoothReady = {
                    performReset()
                },
                onBluetoothErrorState = {
                    setScreenState(ResetDeviceScreenState.BluetoothNotReady(it))
                }
            )
        }
    }

    // Also used by onResetComplete to skip the battery prompt, so both paths end in
    // SuccessfullyReset.
    fun onBatteryReinsertClicked() {
        setScreenState(ResetDeviceScreenState.SuccessfullyReset)
    }

    fun endResetting() = router.goBack()

    private fun performReset() {
        setScreenState(ResetDeviceScreenState.Loading)
        resetDatapathJob?.cancel()
        resetDatapathJob = viewModelScope.launch {
            // The reset targets the DeviceId derived from the serial number, and each
            // SetupDatapathResult case below ends in a single screen state change.
            when (val result = resetDatapathUseCase.run(DeviceId.fromSerialNumber(serialNumber))) {
                is SetupDatapathResult.Success -> {
                    // A successful datapath reset is not final until the connectivity mode is
                    // updated to BLE. If that update fails, the NetworkError retry reruns the
                    // whole reset, not just the update.
                    handleConnectivityMode(
                        serialNumber,
                        ConnectivityMode.BLE,
                        onSuccess = { onResetComplete() },
                        onFailure = {
                            setScreenState(ResetDeviceScreenState.NetworkError {
                                performReset()
                            })
                        }
                    )
                }

                is SetupDatapathResult.BleError -> {
                    logger.warning(
                        LogMessage(
                            message = "BLE Resetting failed.",
                            args = logArgs + LogArg("error", result.error)
                        )
                    )
                    // Because it is used as an expression, this when must cover every
                    // BleErrorType, so adding an entry fails compilation until it is mapped here.
                    // Only INSTRUMENT_NOT_FOUND shows InstrumentNotAvailable, and the other three
                    // types share FakeRetryError.
                    val state = when (result.error.type) {
                        BleErrorType.INSTRUMENT_NOT_FOUND -> {
                            ResetDeviceScreenState.InstrumentNotAvailable(serialNumber) {
                                performReset()
                            }
                        }

                        BleErrorType.INSTRUMENT_NOT_SUPPORTED,
                        BleErrorType.SERVICE_UNAVAILABLE,
                        BleErrorType.UNEXPECTED_ERROR -> ResetDeviceScreenState.FakeRetryError {
                            performReset()
                        }
                    }
                    setScreenState(state)
                }

                is SetupDatapathResult.NetworkError -> {
                    logger.warning(LogMessage(message = "Cloud Resetting failed.", args = logArgs))
                    setScreenState(
                        ResetDeviceScreenState.NetworkError {
                            performReset()
                        }
                    )
                }

                is SetupDatapathResult.UnexpectedError -> {
                    logger.warning(LogMessage(message = "Resetting failed unexpectedly.", args = logArgs))
                    setScreenState(
                        ResetDeviceScreenState.FakeRetryError {
                            performReset()
                        }
                    )
                }
            }
        }
    }

    private suspend fun handleConnectivityMode(
        serialNumber: String,
        connectivityMode: ConnectivityMode,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        when (updateConnectivityModeUseCase.run(serialNumber, connectivityMode)) {
            UpdateConnectivityResult.Failure -> onFailure()
            UpdateConnectivityResult.Success -> onSuccess()
        }
    }

    // The platform of the device type derived from the serial number decides the ending. When that
    // platform requires reinserting batteries, the screen stays on ReinsertBatteries until
    // onBatteryReinsertClicked is called. Otherwise it moves straight to SuccessfullyReset.
    private fun onResetComplete() {
        val deviceType = DeviceType.fromSerialNumber(serialNumber)
        when (deviceType.platform.requiresReinsertingBatteries()) {
            true -> setScreenState(ResetDeviceScreenState.ReinsertBatteries)
            false -> onBatteryReinsertClicked()
        }
    }
}
