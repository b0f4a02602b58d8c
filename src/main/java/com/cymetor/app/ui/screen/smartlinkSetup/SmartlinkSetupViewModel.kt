/*
 * Runs the datapath step of adding a device. Once Bluetooth is ready, it offers Smartlink when
 * that is supported and the home's hub is active, and otherwise goes straight to BLE setup. Both
 * paths go through handleDatapathSetup, which runs a suspend setup call in viewModelScope and maps
 * the result to a SmartlinkSetupScreenState. On success, the connectivity mode is updated through
 * updateConnectivityModeUseCase. The flow then ends with either a reinsert-batteries prompt or
 * End, which tracks a successfully-added event. Error states carry a retry lambda that reruns the
 * step that failed.
 */
package com.cymetor.app.ui.screen.smartlinkSetup

import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.AddDeviceSuccessfullyAddedEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.OnboardingSelectBleEvent
import com.cymetor.analytics.OnboardingSelectSmartlinkEvent
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetData
import com.cymetor.app.ui.screen.bottomSheet.OnStepDone
import com.cymetor.app.ui.util.BluetoothCommandErrorState
import com.cymetor.app.ui.util.asBluetoothCommandErrorState
import com.cymetor.app.ui.util.observeBluetoothState
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.ConnectivityMode
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.OnboardingStepId
import com.cymetor.shared.domain.model.RfConfiguration
import com.cymetor.shared.domain.model.RfConfigurationResult
import com.cymetor.shared.domain.model.requiresReinsertingBatteries
import com.cymetor.shared.ui.connectivity.CheckHubAvailabilityUseCase
import com.cymetor.shared.ui.connectivity.HubAvailability
import com.cymetor.shared.usecase.GetRfConfigurationUseCase
import com.cymetor.shared.usecase.SetBleDatapathUseCase
import com.cymetor.shared.usecase.SetSmartlinkDatapathUseCase
import com.cymetor.shared.usecase.UpdateConnectivityModeUseCase
import com.cymetor.shared.usecase.UpdateConnectivityResult
import com.cymetor.shared.util.intercom.IntercomDelegate
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Starts in Loading and hands every IntercomDelegate member to the instance that is passed in.
 */
class SmartlinkSetupViewModel(
    private val bottomSheetData: BottomSheetData.DeviceAdded,
    supportsSmartlink: Boolean,
    intercomDelegate: IntercomDelegate
) : BaseViewModel<SmartlinkSetupScreenState>(SmartlinkSetupScreenState.Loading), IntercomDelegate by intercomDelegate, KoinComponent {

    private val getRfConfigurationUseCase: GetRfConfigurationUseCase by inject()
    private val checkHubAvailabilityUseCase: CheckHubAvailabilityUseCase by inject()
    private val eventTracker: EventTracker by inject()
    /**
     * Unlike the inject() fields, which resolve on first use, this one and the next are taken from
     * Koin while the object is being constructed, so their definitions must already exist then.
     */
    private val setSmartlinkDatapathUseCase: SetSmartlinkDatapathUseCase = get()
    private val setBleDatapathUseCase: SetBleDatapathUseCase = get()
    private val updateConnectivityModeUseCase: UpdateConnectivityModeUseCase by inject()
    private val logger = Logger("SmartlinkSetupViewModel")

    /**
     * Read from bottomSheetData on each access and used for the device id, for error states and
     * for looking up the device type.
     */
    internal val serialNumber: String
        get() = bottomSheetData.serialNumber

    /**
     * The screen stays in Loading until Bluetooth reports ready. A Bluetooth error state is shown
     * as BluetoothNotReady and carries that state.
     */
    init {
        viewModelScope.launch {
            observeBluetoothState(
                onBluetoothReady = { initScreen(supportsSmartlink, bottomSheetData.home) },
                onBluetoothErrorState = { setScreenState(SmartlinkSetupScreenState.BluetoothNotReady(it)) }
            )
        }
    }

    /**
     * For example, supportsSmartlink = true with an inactive hub sends the user into BLE setup
     * with no choice shown.
     */
    private fun initScreen(supportsSmartlink: Boolean, home: Home) {
        when {
            !supportsSmartlink -> setupBleDatapath()
            else -> viewModelScope.launch {
                // Only an active hub leads to Idle, where the user picks a path. Inactive, not
                // ready and no hubs all fall back to BLE.
                when (checkHubAvailabilityUseCase.run(home)) {
                    is HubAvailability.HubIsActive -> setScreenState(SmartlinkSetupScreenState.Idle(homeName = home.name))

                    is HubAvailability.HubIsInactive,
                    is HubAvailability.HubIsNotReady,
                    is HubAvailability.NoHubs -> setupBleDatapath()
                }
            }
        }
    }

    /**
     * The selection event is tracked before the RF configuration is fetched. Retrying from
     * NetworkError or UnexpectedError calls this method again, so the event is tracked once per
     * attempt.
     */
    fun startSmartlinkSetup() {
        setScreenState(SmartlinkSetupScreenState.Loading)
        eventTracker.track(OnboardingSelectSmartlinkEvent(bottomSheetData.deviceType.asTrackingDeviceType()))

        viewModelScope.launch {
            // On Success, only the region from rfConfiguration is passed to the Smartlink datapath
            // call.
            when (val rfConfigurationResult = getRfConfigurationUseCase.run()) {
                is RfConfigurationResult.SupportRequired -> setScreenState(SmartlinkSetupScreenState.SupportRequired)

                is RfConfigurationResult.NetworkError -> setScreenState(SmartlinkSetupScreenState.NetworkError(::startSmartlinkSetup))

                is RfConfigurationResult.UnexpectedError -> setScreenState(SmartlinkSetupScreenState.UnexpectedError(serialNumber, ::startSmartlinkSetup))

                is RfConfigurationResult.Success -> setupSmartlinkDatapath(rfConfigurationResult.rfConfiguration)
            }
        }
    }

    /**
     * setupBleDatapath tracks nothing itself, so the automatic BLE fallback from initScreen
     * records no selection event.
     */
    fun startBleSetup() {
        eventTracker.track(OnboardingSelectBleEvent(bottomSheetData.deviceType.asTrackingDeviceType()))
        setupBleDatapath()
    }

    /**
     * Nothing is tracked when the current state has no screenUrl.
     */
    fun onScreenView() {
        screenState.screenUrl?.let { eventTracker.track(ScreenViewEvent(it)) }
    }

    /**
     * The retry references this method, so every retry runs the whole BLE setup again, including
     * the Loading state.
     */
    internal fun setupBleDatapath() {
        handleDatapathSetup(
            setupDatapath = {
                setBleDatapathUseCase.run(DeviceId.fromSerialNumber(serialNumber))
            },
            connectivityMode = ConnectivityMode.BLE,
            onRetry = ::setupBleDatapath
        )
    }

    /**
     * After the batteries are reinserted, the flow finishes the same way as for a device that
     * needs no reinsertion.
     */
    fun onBatteriesReinsertClicked() = onDeviceAdded()

    /**
     * The retry lambda captures the same rfConfiguration, so a retry does not fetch the RF
     * configuration again.
     */
    private fun setupSmartlinkDatapath(rfConfiguration: RfConfiguration) {
        handleDatapathSetup(
            setupDatapath = {
                setSmartlinkDatapathUseCase.run(
                    DeviceId.fromSerialNumber(serialNumber),
                    rfConfiguration.rfRegion
                )
            },
            connectivityMode = ConnectivityMode.SMARTLINK,
            onRetry = { setupSmartlinkDatapath(rfConfiguration) }
        )
    }

    private fun handleDatapathSetup(
        setupDatapath: suspend () -> SetupDatapathResult,
        connectivityMode: ConnectivityMode,
        onRetry: () -> Unit
    ) {
        // Loading is set synchronously, before the coroutine starts, so the previous state is
        // never shown while the setup call is running.
        setScreenState(SmartlinkSetupScreenState.Loading)

        viewModelScope.launch {
            // Each outcome maps to one screen state. Only Success continues, to the
            // connectivity-mode update.
            when (val result = setupDatapath()) {
                is SetupDatapathResult.BleError -> handleDatapathSetupBleError(result.error, onRetry)

                is SetupDatapathResult.Success -> handleDatapathSetupSuccess(connectivityMode)

                is SetupDatapathResult.NetworkError -> setScreenState(SmartlinkSetupScreenState.NetworkError(onRetry))

                is SetupDatapathResult.UnexpectedError -> setScreenState(SmartlinkSetupScreenState.UnexpectedError(serialNumber, onRetry))
            }
        }
    }

    /**
     * Suspends until the connectivity-mode update and its callback have finished. On success,
     * control moves to onDatapathSetupComplete.
     */
    internal suspend fun handleDatapathSetupSuccess(connectivityMode: ConnectivityMode) {
        coroutineScope {
            handleConnectivityMode(
                serialNumber = serialNumber,
                connectivityMode = connectivityMode,
                onSuccess = ::onDatapathSetupComplete,
                onFailure = {
                    // Retrying only updates the connectivity mode again; the datapath is already set up
                    setScreenState(SmartlinkSetupScreenState.UnexpectedError(serialNumber) {
                        // The retry launches in viewModelScope, since the enclosing
                        // coroutineScope has already completed by the time retry is tapped.
                        viewModelScope.launch {
                            // This call passes no onFailure, so it uses the default no-op. If the
                            // retry fails again, the UnexpectedError state stays on screen and the
                            // user can tap retry again.
                            handleConnectivityMode(
                                serialNumber = serialNumber,
                                connectivityMode = connectivityMode,
                                onSuccess = ::onDatapathSetupComplete
                            )
                        }
                    })
                }
            )
        }
    }

    internal fun onDatapathSetupComplete() {
        // The platform comes from the serial number. If that platform needs reinsertion, the flow
        // waits in ReinsertBatteries until onBatteriesReinsertClicked.
        if (DeviceType.fromSerialNumber(serialNumber).platform.requiresReinsertingBatteries()) {
            setScreenState(SmartlinkSetupScreenState.ReinsertBatteries)
        } else {
            onDeviceAdded()
        }
    }

    internal fun handleDatapathSetupBleError(
        bleError: BleError,
        onRetry: () -> Unit
    ) {
        // InstrumentNotSupported is the only outcome with no retry. Bonding, authorization and
        // unexpected command errors all share the generic BluetoothError with retry.
        setScreenState(
            when (bleError.error?.asBluetoothCommandErrorState()) {
                is BluetoothCommandErrorState.InstrumentNotBonded,
                is BluetoothCommandErrorState.UnauthorizedError,
                is BluetoothCommandErrorState.UnexpectedError -> SmartlinkSetupScreenState.BluetoothError(serialNumber, onRetry)

                is BluetoothCommandErrorState.InstrumentNotFound -> SmartlinkSetupScreenState.InstrumentNotFound(serialNumber, onRetry)

                is BluetoothCommandErrorState.InstrumentNotSupported -> SmartlinkSetupScreenState.InstrumentNotSupported

                // Reached when the safe call yields null, for example when the BleError carries no
                // error. The error is logged and then handled like a generic Bluetooth error, with
                // the same retry.
                null -> {
                    logger.error(
                        message = "Unexpectedly, the BleError occurred during Datapath setup doesn't contain a CommandError.",
                        "bleError" to bleError
                    )
                    SmartlinkSetupScreenState.BluetoothError(serialNumber, onRetry)
                }
            }
        )
    }

    /**
     * The caller supplies the serial number explicitly. Both callers pass the property value.
     */
    private suspend fun handleConnectivityMode(
        serialNumber: String,
        connectivityMode: ConnectivityMode,
        onSuccess: () -> Unit,
        onFailure: () -> Unit = {}
    ) {
        // The when covers both result values, so exactly one of the two callbacks runs.
        when (updateConnectivityModeUseCase.run(serialNumber, connectivityMode)) {
            UpdateConnectivityResult.Success -> onSuccess()
            UpdateConnectivityResult.Failure -> onFailure()
        }
    }

    private fun onDeviceAdded() {
        // The device type here comes from the serial number, while the selection events use
        // bottomSheetData.deviceType.
        eventTracker.track(AddDeviceSuccessfullyAddedEvent(DeviceType.fromSerialNumber(serialNumber).asTrackingDeviceType()))
        // End carries the original bottom sheet data together with the SETUP_DATAPATH step id, so
        // the caller knows which onboarding step finished.
        setScreenState(SmartlinkSetupScreenState.End(OnStepDone(bottomSheetData, OnboardingStepId.SETUP_DATAPATH)))
    }
}
