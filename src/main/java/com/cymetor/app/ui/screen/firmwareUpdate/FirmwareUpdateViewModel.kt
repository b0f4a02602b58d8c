/*
 * Runs one device's firmware upgrade and turns it into screen states. The state starts as Loading,
 * and Bluetooth observation then switches it between Idle and BluetoothNotReady. startUpdating
 * subscribes to the upgrade use case's state flow before running the upgrade, and maps each result
 * to a progress, failure or idle state. Success finishes the update and ends on an OnStepDone for
 * the firmware step. Guard coroutines stay parked until viewModelScope is cancelled, then cancel
 * the upgrade unless the End state was reached.
 */
package com.cymetor.app.ui.screen.firmwareUpdate

import androidx.lifecycle.viewModelScope
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetData
import com.cymetor.app.ui.screen.bottomSheet.OnStepDone
import com.cymetor.app.ui.util.observeBluetoothState
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.OnboardingStepId
import com.cymetor.shared.usecase.CancelFirmwareUpgradeUseCase
import com.cymetor.shared.usecase.FinishFirmwareUpdateUseCase
import com.cymetor.shared.usecase.UpgradeFirmwareResult
import com.cymetor.shared.usecase.UpgradeFirmwareUseCase
import com.cymetor.shared.util.intercom.IntercomDelegate
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FirmwareUpdateViewModel(
    private val bottomSheetData: BottomSheetData.DeviceAdded,
    private val firmwareVersion: FirmwareVersion,
    intercomDelegate: IntercomDelegate,
    private val upgradeFirmwareUseCase: UpgradeFirmwareUseCase,
    private val cancelFirmwareUpgradeUseCase: CancelFirmwareUpgradeUseCase,
    private val finishFirmwareUpdateUseCase: FinishFirmwareUpdateUseCase,
    private val logger: Logger = Logger("FirmwareUpdateViewModel"),
) :
    BaseViewModel<FirmwareUpdateScreenState>(FirmwareUpdateScreenState.Loading),
    IntercomDelegate by intercomDelegate {

    /**
     * Computed once from the serial number and passed to every use case call.
     */
    private val deviceId = DeviceId.fromSerialNumber(bottomSheetData.serialNumber)

    init {
        viewModelScope.launch {
            // The first callback runs when Bluetooth is ready and the second receives the
            // not-ready detail.
            observeBluetoothState(
                { setScreenState(FirmwareUpdateScreenState.Idle) },
                { setScreenState(FirmwareUpdateScreenState.BluetoothNotReady(it)) },
            )
        }
        // Registered at construction so that leaving the screen mid-upgrade triggers a cancel.
        cancelFirmwareUpdateWhenNeeded()
    }

    val deviceType: DeviceType
        get() = bottomSheetData.deviceType

    fun startUpdating() {
        setScreenState(FirmwareUpdateScreenState.Loading)
        logStartUpgrading()
        // Success, progress and the four error kinds each map to one screen state; every call,
        // retries included, launches another collector that lives until the scope ends.
        upgradeFirmwareUseCase.state.onEach { result ->
                when (result) {
                    is UpgradeFirmwareResult.Success -> updateFinished()
                    is UpgradeFirmwareResult.InProgress -> setScreenState(FirmwareUpdateScreenState.InProgress(result.value))
                    is UpgradeFirmwareResult.UnexpectedError,
                    is UpgradeFirmwareResult.DownloadError,
                    is UpgradeFirmwareResult.NetworkError,
                    is UpgradeFirmwareResult.BluetoothError -> {
                        // The Failed state holds startUpdating itself as its retry action.
                        setScreenState(FirmwareUpdateScreenState.Failed(::startUpdating))
                        // Each failure registers one more guard, and each guard repeats the End
                        // check when the scope is cancelled.
                        cancelFirmwareUpdateWhenNeeded()
                    }
                    is UpgradeFirmwareResult.Idle -> setScreenState(FirmwareUpdateScreenState.Idle)
                }
            }.launchIn(viewModelScope)
        viewModelScope.launch {
            upgradeFirmwareUseCase.run(
                deviceId = deviceId,
                firmwareVersion = firmwareVersion,
            )
        }
    }

    fun updateFinished() {
        viewModelScope.launch {
            // The finish call completes before End is set, so guards running later skip the
            // cancel.
            finishFirmwareUpdateUseCase.run(deviceId)
            setScreenState(
                FirmwareUpdateScreenState.End(
                    OnStepDone(
                        bottomSheetData,
                        OnboardingStepId.FIRMWARE_UPDATE,
                    ),
                ),
            )
        }
    }

    // Cancels an unfinished upgrade once the view model scope is cancelled.
    private fun cancelFirmwareUpdateWhenNeeded() {
        viewModelScope.launch {
            try {
                // Suspends until viewModelScope is cancelled, so the finally block acts as a
                // cleanup hook.
                awaitCancellation()
            } finally {
                // The coroutine is already cancelled here, so suspending calls need NonCancellable
                // to run.
                withContext(NonCancellable) {
                    if (screenState !is FirmwareUpdateScreenState.End) cancelFirmwareUpgradeUseCase.run(deviceId)
                }
            }
        }
    }

    private fun logStartUpgrading() {
        // Each chip's string becomes a key whose value lists the matching chips, and these keys
        // are merged into the log arguments after serial_number.
        val chips = firmwareVersion.chips.groupBy { it.chip.toString() }
        logger.info(
            LogMessage(
                message = "Start firmware upgrade.",
                args =
                    mapOf("serial_number" to deviceId.toString())
                        .plus(chips),
            ),
        )
    }
}
