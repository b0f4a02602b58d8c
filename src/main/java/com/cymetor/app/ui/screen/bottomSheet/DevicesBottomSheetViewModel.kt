/*
 * Runs a device-onboarding bottom sheet as a series of screen states. At construction it resolves
 * the home and, when resuming, the device details, then asks a use case for the next onboarding
 * step and shows the matching state. Each step the UI reports as done is added to completedSteps,
 * which goes into the next query. Moving to a new step first waits for Bluetooth to be ready.
 * Failures show retryable states that reset to loading and rerun the failed call, and the end step
 * saves setup completion before the sheet closes or shows the added device.
 */
package com.cymetor.app.ui.screen.bottomSheet

import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.AddDeviceDone
import com.cymetor.analytics.EventTracker
import com.cymetor.app.ui.util.observeBluetoothState
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSetup
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.domain.model.OnboardingStep
import com.cymetor.shared.domain.model.OnboardingStepId
import com.cymetor.shared.usecase.GetDeviceOnboardingDatapathUseCase
import com.cymetor.shared.usecase.SetDeviceSetupCompleteUseCase
import com.cymetor.shared.util.intercom.IntercomDelegate
import java.io.IOException
import kotlinx.coroutines.launch

class DevicesBottomSheetViewModel(
    homeId: String,
    deviceTypeName: String?,
    serialNumber: String?,
    deviceName: String?,
    private val isResumed: Boolean,
    intercomDelegate: IntercomDelegate,
    logger: Logger = Logger("DevicesBottomSheetViewModel"),
    private val getDeviceOnboardingDatapathUseCase: GetDeviceOnboardingDatapathUseCase,
    private val setupCompleteUseCase: SetDeviceSetupCompleteUseCase,
    private val eventTracker: EventTracker
) : BottomSheetViewModel(
    initialState = BottomSheetState.LoadingScreenState,
    intercomDelegate = intercomDelegate,
    logger = logger
) {

    /**
     * Step IDs in the order onStepDone reports them. The list is never cleared, and a step
     * reported twice is stored twice. The same list is handed to the use case on every query so it
     * can choose what comes next.
     */
    private val completedSteps = mutableListOf<OnboardingStepId>()

    /**
     * The superclass starts in LoadingScreenState, and it stays there until this coroutine reaches
     * a step or shows an error.
     */
    init {
        setupInitialState(
            homeId = homeId,
            deviceTypeName = deviceTypeName,
            serialNumber = serialNumber,
            deviceName = deviceName,
            isResumed = isResumed
        )
    }

    private fun setupInitialState(
        homeId: String,
        deviceTypeName: String?,
        serialNumber: String?,
        deviceName: String?,
        isResumed: Boolean,
    ) {
        viewModelScope.launch {
            // Passed to every onNull check so its error state can restart the whole setup with the
            // same arguments. A retry first shows loading again.
            val retry = {
                setScreenState(BottomSheetState.LoadingScreenState)
                setupInitialState(
                    homeId = homeId,
                    deviceTypeName = deviceTypeName,
                    serialNumber = serialNumber,
                    deviceName = deviceName,
                    isResumed = isResumed
                )
            }
            // When onNull yields null, the elvis returns from the coroutine, so onboardingNextStep
            // is never reached and the state is whatever onNull left.
            val home = getHomeOrNull(HomeId.fromCloudId(homeId))
                .onNull(
                    serialNumber = serialNumber,
                    name = "home_id",
                    param = homeId,
                    onRetry = retry
                ) ?: return@launch
            // A resumed flow needs the device type, serial number and device name, and checks them
            // in that order, stopping at the first missing one. A new flow only needs the home and
            // starts at the add-device screen.
            val data = if (isResumed) {
                // A null name and a name that DeviceType.fromOrNull does not recognise both become
                // null here, and both go to the same onNull report.
                val deviceType = deviceTypeName?.let { DeviceType.fromOrNull(it) }
                    .onNull(
                        serialNumber = serialNumber,
                        name = "device_type_name",
                        param = deviceTypeName,
                        onRetry = retry
                    ) ?: return@launch
                val serialNumberNullChecked = serialNumber.onNull(
                    serialNumber = serialNumber,
                    name = "serial_number",
                    param = serialNumber,
                    onRetry = retry
                ) ?: return@launch
                val deviceNameNullChecked = deviceName.onNull(
                    serialNumber = serialNumber,
                    name = "device_name",
                    param = deviceName,
                    onRetry = retry
                ) ?: return@launch
                BottomSheetData.DeviceAdded(
                    home = home,
                    deviceType = deviceType,
                    serialNumber = serialNumberNullChecked,
                    deviceName = deviceNameNullChecked
                )
            } else {
                BottomSheetData.Start(home = home)
            }
            onboardingNextStep(data)
        }
    }

    /**
     * The step is recorded before advancing, so the following use-case query already counts it as
     * completed.
     */
    override fun onStepDone(stepDone: OnStepDone) {
        completedSteps.add(stepDone.onboardingStepId)
        onboardingNextStep(stepDone.bottomSheetData)
    }

    /**
     * This only sends the analytics event and does not change the screen state.
     */
    override fun onFinish() {
        eventTracker.track(AddDeviceDone)
    }

    /**
     * Each call starts its own coroutine that shows loading and then waits on the Bluetooth state.
     * The chosen step is set up only through onBluetoothReady.
     */
    private fun onboardingNextStep(bottomSheetData: BottomSheetData) {
        viewModelScope.launch {
            setScreenState(BottomSheetState.LoadingScreenState)

            this@DevicesBottomSheetViewModel.observeBluetoothState(
                onBluetoothReady = { setupNextStep(bottomSheetData) },
                onBluetoothErrorState = { setScreenState(BottomSheetState.MissingBluetoothDependency(it)) }
            )
        }
    }

    /**
     * Start data goes straight to the add-device screen with no use-case query. DeviceAdded data
     * asks the use case which step comes next.
     */
    private fun setupNextStep(bottomSheetData: BottomSheetData) {
        when (bottomSheetData) {
            is BottomSheetData.Start -> onStartStep(bottomSheetData)
            is BottomSheetData.DeviceAdded -> onNextStep(bottomSheetData)
        }
    }

    private fun onStartStep(bottomSheetData: BottomSheetData.Start) {
        setScreenState(BottomSheetState.AddDeviceState(bottomSheetData))
    }

    private fun onNextStep(bottomSheetData: BottomSheetData.DeviceAdded) {
        val serialNumber = bottomSheetData.serialNumber
        // Reruns onNextStep directly, so a retry from a network, unexpected or Bluetooth error
        // skips the Bluetooth readiness check in onboardingNextStep.
        val retry = {
            setScreenState(BottomSheetState.LoadingScreenState)
            onNextStep(bottomSheetData)
        }

        viewModelScope.launch {
            // Maps each step outcome to one screen state. Only End leads to more work (saving
            // completion), and the Wi-Fi state is always opened with isOnboarding set to true.
            when (val onboardingStep = getDeviceOnboardingDatapathUseCase.run(
                serialNumber = serialNumber,
                deviceType = bottomSheetData.deviceType,
                completedSteps = completedSteps
            )) {
                is OnboardingStep.End -> onCompleteDeviceOnboarding(bottomSheetData)
                is OnboardingStep.FirmwareUpdateRequired -> onFirmwareUpdateStart(
                    bottomSheetData = bottomSheetData,
                    firmwareVersion = onboardingStep.firmwareVersion
                )
                is OnboardingStep.SetupSmartlinkOrBleDatapath -> setScreenState(
                    BottomSheetState.SmartLinkSetupState(
                        bottomSheetData = bottomSheetData,
                        supportsSmartlink = onboardingStep.supportsSmartlink
                    )
                )
                is OnboardingStep.SetupWifiDatapath -> setScreenState(
                    BottomSheetState.WifiSetupState(
                        bottomSheetData = bottomSheetData,
                        isOnboarding = true
                    )
                )
                is OnboardingStep.NetworkError -> setScreenState(
                    BottomSheetState.NetworkError(retry)
                )
                is OnboardingStep.UnexpectedError -> setScreenState(
                    BottomSheetState.UnexpectedError(
                        serialNumber = serialNumber,
                        onRetry = retry
                    )
                )
                is OnboardingStep.BluetoothError -> setScreenState(
                    BottomSheetState.BluetoothError(serialNumber = serialNumber, onRetry = retry)
                )
            }
        }
    }

    private fun onFirmwareUpdateStart(
        bottomSheetData: BottomSheetData.DeviceAdded,
        firmwareVersion: FirmwareVersion
    ) {
        setScreenState(
            BottomSheetState.FirmwareUpdateState(bottomSheetData, firmwareVersion)
        )
    }

    /**
     * The success callback runs only after the completion is saved. A resumed flow then dismisses
     * the sheet, and a new flow shows the device-added screen.
     */
    private fun onCompleteDeviceOnboarding(bottomSheetData: BottomSheetData.DeviceAdded) {
        completeDeviceSetup(bottomSheetData.serialNumber) {
            setScreenState(
                if (isResumed) {
                    BottomSheetState.Dismiss
                } else {
                    BottomSheetState.DeviceAddedState(bottomSheetData)
                }
            )
        }
    }

    private fun completeDeviceSetup(
        serialNumber: String,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            // Shows loading and calls completeDeviceSetup again with the same serial number and
            // success callback.
            val retry: () -> Unit = {
                setScreenState(BottomSheetState.LoadingScreenState)
                completeDeviceSetup(serialNumber, onSuccess)
            }
            // Any exception from the use case lands in onFailure instead of escaping the
            // coroutine.
            runCatching {
                setupCompleteUseCase.run(DeviceId.fromCloudId(serialNumber), DeviceSetup(false))
            }.onSuccess {
                logger.info(
                    message = LogMessage(
                        message = "Device setup is completed",
                        args = listOf(
                            LogArg("serial_number", serialNumber)
                        )
                    )
                )
                // Runs only after the use case returns and the completion is logged. On failure it
                // is kept inside retry, so a later successful retry still runs it.
                onSuccess()
            }.onFailure {
                // An IOException is treated as a network problem. Every other failure shows the
                // unexpected-error state with the serial number, and both states offer the same
                // retry.
                setScreenState(
                    if (it is IOException) {
                        BottomSheetState.NetworkError(retry)
                    } else {
                        BottomSheetState.UnexpectedError(
                            serialNumber = serialNumber, onRetry = retry
                        )
                    }
                )
            }
        }
    }
}
