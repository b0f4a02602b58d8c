/*
 * Drives a device's screen for switching between Bluetooth (BLE) and Smartlink connectivity, and
 * exposes one Compose-observed ConnectivityScreenState for the UI to render. onStart loads the
 * device details and resolves the device's detailed connection state, whether a hub exists and the
 * hub's status. From these it picks a screen state whose callbacks record an analytics event and
 * may then start a switch. A switch to Smartlink first fetches the RF configuration, while a
 * switch to BLE may first ask the user to press a button. Both switches then wait for Bluetooth
 * readiness, write the datapath to the device and record the new mode. After success the screen
 * shows either a reinsert-batteries step or a success state, depending on the device platform.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.ConnectivityModeCloseEvent
import com.cymetor.analytics.ConnectivityModeSelectBleEvent
import com.cymetor.analytics.ConnectivityModeSelectSmartlinkEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.HubAbsentCloseEvent
import com.cymetor.analytics.HubAbsentSelectBleEvent
import com.cymetor.analytics.HubAvailableCloseEvent
import com.cymetor.analytics.HubAvailableSelectBleEvent
import com.cymetor.analytics.HubUnavailableCloseEvent
import com.cymetor.analytics.HubUnavailableSelectBleEvent
import com.cymetor.app.convert.asConnectivityMode
import com.cymetor.app.ui.screen.switchConnectivity.ConnectivityScreenState.BluetoothConnected
import com.cymetor.app.ui.screen.switchConnectivity.ConnectivityScreenState.SwitchSmartLinkToBle
import com.cymetor.app.ui.screen.switchConnectivity.ConnectivityScreenState.ViewDeviceAsHub
import com.cymetor.app.ui.util.BluetoothCommandErrorState
import com.cymetor.app.ui.util.asBluetoothCommandErrorState
import com.cymetor.app.ui.util.observeBluetoothState
import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.domain.ConnectivityStateRepository
import com.cymetor.shared.domain.DetailedDeviceConnectionState
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleWakeUpMethod
import com.cymetor.shared.domain.model.ConnectivityMode
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.OutdatedSamplesReason
import com.cymetor.shared.domain.model.RfConfiguration
import com.cymetor.shared.domain.model.RfConfigurationResult
import com.cymetor.shared.domain.model.isSmartlinkDatapathSupported
import com.cymetor.shared.domain.model.name
import com.cymetor.shared.domain.model.requiresReinsertingBatteries
import com.cymetor.shared.domain.model.wakeUpMethod
import com.cymetor.shared.usecase.CheckHasHubInHomeUseCase
import com.cymetor.shared.usecase.GetDeviceDetailsUseCase
import com.cymetor.shared.usecase.GetHubDevicesStateUseCase
import com.cymetor.shared.usecase.GetRfConfigurationUseCase
import com.cymetor.shared.usecase.HubDeviceState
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
 * setBleDatapathUseCase is passed in, while most other collaborators come from Koin. serialNumber
 * identifies the device for every use case call. deviceConnectivityMode is the mode the caller
 * knows, and UNKNOWN means it must be read from the device. Intercom members are forwarded to
 * intercomDelegate.
 */
class ConnectivityViewModel(
    internal val setBleDatapathUseCase: SetBleDatapathUseCase,
    private val serialNumber: String,
    private val deviceConnectivityMode: ConnectivityMode,
    intercomDelegate: IntercomDelegate,
) : ViewModel(), KoinComponent, IntercomDelegate by intercomDelegate {

    /**
     * `by inject` resolves lazily on first use. The `get` on the next line resolves at
     * construction time, so the Smartlink use case must be registered in Koin before this view
     * model is created.
     */
    private val getRfConfigurationUseCase by inject<GetRfConfigurationUseCase>()
    internal val setSmartlinkDatapathUseCase = get<SetSmartlinkDatapathUseCase>()
    private val getDeviceDetailsUseCase by inject<GetDeviceDetailsUseCase>()
    private val updateConnectivityModeUseCase by inject<UpdateConnectivityModeUseCase>()
    private val checkHasHubInHomeUseCase by inject<CheckHasHubInHomeUseCase>()
    private val bleApiProvider by inject<BleApiProvider>()
    private val connectivityStateRepository by inject<ConnectivityStateRepository>()
    private val eventTracker by inject<EventTracker>()
    private val getHubDevicesStateUseCase by inject<GetHubDevicesStateUseCase>()

    /**
     * Starts at Loading and stays there until handleDeviceDetails or a later step replaces it.
     * Because this is Compose snapshot state, each write through setScreenState makes composables
     * that read screenState recompose.
     */
    private val screenStateHolder = mutableStateOf<ConnectivityScreenState>(ConnectivityScreenState.Loading)
    internal fun setScreenState(state: ConnectivityScreenState) {
        screenStateHolder.value = state
    }

    val screenState: ConnectivityScreenState
        get() = screenStateHolder.value

    /**
     * Derived once from serialNumber; the datapath use cases and completeConnectivity use it, not
     * the id of the loaded Device.
     */
    internal val deviceId = DeviceId.fromCloudId(serialNumber)

    private val logger = Logger("ConnectivityViewModel")

    /**
     * Each call launches a fresh detail load, so calling it again recomputes the screen state from
     * scratch.
     */
    fun onStart() {
        getDeviceDetails()
    }

    /**
     * completeConnectivity also calls this directly when no battery step is needed, so both routes
     * end in the same success state.
     */
    fun onBatteriesReinsertClicked(deviceName: String, isBleToSmartlink: Boolean) {
        val screenState = finalScreenStateOnSuccess(deviceName, isBleToSmartlink)
        setScreenState(screenState)
    }

    /**
     * For example, isBleToSmartlink = false with deviceName "Kitchen" yields
     * SmartlinkToBleSuccess("Kitchen"), while true yields BleToSmartlinkSuccess, which carries no
     * name.
     */
    private fun finalScreenStateOnSuccess(deviceName: String, isBleToSmartlink: Boolean) =
        when (isBleToSmartlink) {
            true -> ConnectivityScreenState.BleToSmartlinkSuccess
            else -> ConnectivityScreenState.SmartlinkToBleSuccess(deviceName)
        }

    private fun getDeviceDetails() {
        viewModelScope.launch {
            // A thrown exception or a null result is dropped without any state change, so the
            // screen then stays at Loading with no retry offered.
            runCatching { getDeviceDetailsUseCase.run(deviceId) }
                .onSuccess { result ->
                    result?.let {
                        handleDeviceDetails(it.device)
                    }
                }
        }
    }

    private fun handleDeviceDetails(device: Device) {
        viewModelScope.launch {
            // The mode passed on is deviceConnectivityMode unless it is UNKNOWN; in that case it
            // is read from the device's datapath over BLE. A missing API, a non-Success command
            // result or a failed conversion each pass null instead.
            val detailedDeviceConnectionState = connectivityStateRepository.getDetailedDeviceConnectionState(
                serialNumber,
                // When the mode is unknown, read the current datapath from the device over BLE
                deviceConnectivityMode.takeIf { it != ConnectivityMode.UNKNOWN } ?: run {
                    bleApiProvider.getOrNull(serialNumber.toLong(), true, DatapathApi::class)
                        ?.getDatapath()
                        ?.let { result -> (result as? CommandResult.Success)?.result }
                        ?.asConnectivityMode()
                },
                device.connectivityMetaData
            )

            // Both hub lookups run one after the other before the state is chosen. Every branch
            // below, including the callbacks, uses these captured values rather than fresh ones.
            val hasHub = checkHasHubInHomeUseCase.run(serialNumber)
            val hubDeviceState = getHubDevicesStateUseCase.run(serialNumber)

            // Computed once so that every analytics callback below reports the same device type.
            val trackedDeviceType = device.type.asTrackingDeviceType()

            // Chooses the screen by connection state first, then by hub availability. Every
            // callback here tracks an analytics event first; the close and keep callbacks do
            // nothing more, while the switch callbacks go on to start a switch.
            val newState = when (detailedDeviceConnectionState) {
                is DetailedDeviceConnectionState.Ble, DetailedDeviceConnectionState.BleReadyForSync -> when {
                    // A BLE device is offered Smartlink only when a hub exists and its platform
                    // supports the Smartlink datapath. Otherwise it is shown as connected over
                    // Bluetooth, with only a close action.
                    hasHub && device.type.platform.isSmartlinkDatapathSupported() -> {
                        ConnectivityScreenState.SwitchBleToSmartlink(
                            onSwitchToSmartlink = {
                                eventTracker.track(
                                    ConnectivityModeSelectSmartlinkEvent(
                                        trackedDeviceType
                                    )
                                )
                                startSmartlinkSetup(device)
                            },
                            onKeepBle = {
                                eventTracker.track(
                                    ConnectivityModeCloseEvent(deviceType = trackedDeviceType)
                                )
                            }
                        )
                    }
                    else -> {
                        BluetoothConnected(
                            onClose = {
                                eventTracker.track(
                                    ConnectivityModeCloseEvent(
                                        deviceType = trackedDeviceType
                                    )
                                )
                            }
                        )
                    }
                }

                is DetailedDeviceConnectionState.Smartlink -> {
                    SwitchSmartLinkToBle(
                        onSwitchToBle = {
                            eventTracker.track(ConnectivityModeSelectBleEvent(deviceType = trackedDeviceType))
                            wakeUpDeviceIfRequired(device)
                        },
                        onKeepSmartLink = {
                            eventTracker.track(ConnectivityModeCloseEvent(deviceType = trackedDeviceType))
                        }
                    )
                }

                is DetailedDeviceConnectionState.SmartlinkNotConnected -> when {
                    // A reported Smartlink connectivity issue takes precedence over hasHub, and
                    // its outdatedSamplesReason selects among the inactive-hub, working-hub and
                    // no-hub screens.
                    device.hasSmartLinkConnectivityIssue != null -> {
                        when (device.hasSmartLinkConnectivityIssue!!.outdatedSamplesReason) {
                            OutdatedSamplesReason.NO_ACTIVE_HUB -> {
                                ConnectivityScreenState.InactiveHub(
                                    switchToBle = {
                                        eventTracker.track(
                                            HubUnavailableSelectBleEvent(trackedDeviceType)
                                        )
                                        wakeUpDeviceIfRequired(device)
                                    },
                                    onClose = {
                                        eventTracker.track(HubUnavailableCloseEvent)
                                    }
                                )
                            }
                            OutdatedSamplesReason.HAS_ACTIVE_HUB -> {
                                when {
                                    // isOffline is compared with true, so a null value counts as
                                    // online. Any HubDeviceState other than an offline SingleHub
                                    // falls through to WorkingHub.
                                    hubDeviceState is HubDeviceState.SingleHub && hubDeviceState.isOffline == true -> {
                                        ConnectivityScreenState.InactiveHub(
                                            switchToBle = {
                                                eventTracker.track(
                                                    HubUnavailableSelectBleEvent(trackedDeviceType)
                                                )
                                                wakeUpDeviceIfRequired(device)
                                            },
                                            onClose = {
                                                eventTracker.track(HubUnavailableCloseEvent)
                                            }
                                        )
                                    }
                                    else -> ConnectivityScreenState.WorkingHub(
                                        switchToBle = {
                                            eventTracker.track(
                                                HubAvailableSelectBleEvent(trackedDeviceType)
                                            )
                                            wakeUpDeviceIfRequired(device)
                                        },
                                        onClose = {
                                            eventTracker.track(HubAvailableCloseEvent)
                                        }
                                    )
                                }
                            }
                            // With no hub device, the switch action tracks the hub-absent event
                            // while the screen offers the usual Smartlink-to-BLE choice.
                            OutdatedSamplesReason.NO_HUB_DEVICE -> {
                                SwitchSmartLinkToBle(
                                    onSwitchToBle = {
                                        eventTracker.track(HubAbsentSelectBleEvent(trackedDeviceType))
                                        wakeUpDeviceIfRequired(device)
                                    },
                                    onKeepSmartLink = {
                                        eventTracker.track(
                                            ConnectivityModeCloseEvent(deviceType = trackedDeviceType)
                                        )
                                    }
                                )
                            }
                        }
                    }
                    hasHub -> {
                        when {
                            // Without a reported issue, the same hub check applies: only a single
                            // offline hub gives InactiveHub.
                            hubDeviceState is HubDeviceState.SingleHub && hubDeviceState.isOffline == true -> {
                                ConnectivityScreenState.InactiveHub(
                                    switchToBle = {
                                        eventTracker.track(HubUnavailableSelectBleEvent(trackedDeviceType))
                                        wakeUpDeviceIfRequired(device)
                                    },
                                    onClose = {
                                        eventTracker.track(HubUnavailableCloseEvent)
                                    }
                                )
                            }
                            else -> {
                                ConnectivityScreenState.SwitchSmartLinkToBle(
                                    onSwitchToBle = {
                                        eventTracker.track(
                                            ConnectivityModeSelectSmartlinkEvent(
                                                trackedDeviceType
                                            )
                                        )
                                        startSmartlinkSetup(device)
                                    },
                                    onKeepSmartLink = {
                                        eventTracker.track(
                                            ConnectivityModeCloseEvent(deviceType = trackedDeviceType)
                                        )
                                    }
                                )
                            }
                        }
                    }
                    else -> ViewDeviceAsHub(
                        switchToBle = {
                            eventTracker.track(
                                ConnectivityModeSelectBleEvent(deviceType = trackedDeviceType)
                            )
                            wakeUpDeviceIfRequired(device)
                        },
                        onClose = {
                            eventTracker.track(
                                ConnectivityModeCloseEvent(deviceType = trackedDeviceType)
                            )
                        }
                    )
                }
                else -> {
                    // For any other connection state only hasHub matters: with a hub the
                    // Smartlink-to-BLE choice is offered, and without one the device is shown as
                    // its own hub.
                    when {
                        hasHub -> {
                            SwitchSmartLinkToBle(
                                onSwitchToBle = {
                                    eventTracker.track(HubAvailableSelectBleEvent(trackedDeviceType))
                                    wakeUpDeviceIfRequired(device)
                                },
                                onKeepSmartLink = {
                                    eventTracker.track(
                                        ConnectivityModeCloseEvent(deviceType = trackedDeviceType)
                                    )
                                }
                            )
                        }
                        else -> ViewDeviceAsHub(
                            switchToBle = {
                                eventTracker.track(HubAbsentSelectBleEvent(trackedDeviceType))
                                wakeUpDeviceIfRequired(device)
                            },
                            onClose = {
                                eventTracker.track(HubAbsentCloseEvent)
                            }
                        )
                    }
                }
            }

            // Published only after both hub lookups and the state resolution finish, so the UI
            // shows Loading until then.
            setScreenState(newState)
        }
    }

    /**
     * Shows Loading immediately, then fetches the RF configuration, and only a Success result
     * moves on to writing the datapath. The NetworkError and UnexpectedError screens retry by
     * calling this method again, so each retry refetches the configuration. SupportRequired offers
     * no retry.
     */
    private fun startSmartlinkSetup(device: Device) {
        setScreenState(ConnectivityScreenState.Loading)
        viewModelScope.launch {
            when (val rfConfigurationResult = getRfConfigurationUseCase.run()) {
                is RfConfigurationResult.Success -> {
                    setupSmartlinkDatapath(device, rfConfigurationResult.rfConfiguration)
                }
                is RfConfigurationResult.NetworkError -> {
                    setScreenState(ConnectivityScreenState.NetworkError { startSmartlinkSetup(device) })
                }
                is RfConfigurationResult.SupportRequired -> {
                    setScreenState(ConnectivityScreenState.SupportRequired)
                }
                is RfConfigurationResult.UnexpectedError -> {
                    setScreenState(
                        ConnectivityScreenState.UnexpectedError(device.id.serialNumber) {
                            startSmartlinkSetup(device)
                        }
                    )
                }
            }
        }
    }

    /**
     * The device name is read before launching. The launched coroutine hands control to
     * observeBluetoothState: its ready callback writes the Smartlink datapath with the fetched RF
     * region, and its error callback shows the Bluetooth error. Any retry restarts from
     * startSmartlinkSetup, so the RF configuration is fetched again.
     */
    private fun setupSmartlinkDatapath(device: Device, rfConfiguration: RfConfiguration) {
        val deviceName = device.name
        viewModelScope.launch {
            observeBluetoothState(
                onBluetoothReady = {
                    handleDatapathSetup(
                        setupDatapath = { setSmartlinkDatapathUseCase.run(deviceId, rfConfiguration.rfRegion) },
                        connectivityMode = ConnectivityMode.SMARTLINK,
                        serialNumber = device.id.serialNumber,
                        deviceName = deviceName,
                        onRetry = { startSmartlinkSetup(device) }
                    )
                },
                onBluetoothErrorState = { errorState ->
                    setScreenState(ConnectivityScreenState.BluetoothError(errorState))
                }
            )
        }
    }

    /**
     * The button screen's action continues with switchToBle, so the datapath write starts only
     * after the user confirms the button press.
     */
    private fun pressOnFrontButton(device: Device) {
        setScreenState(ConnectivityScreenState.PressOnFrontButton { switchToBle(device) })
    }

    private fun pressOnBackButton(device: Device) {
        setScreenState(ConnectivityScreenState.PressOnBackButton { switchToBle(device) })
    }

    /**
     * Only the two button methods show a confirmation screen first; every other wake-up method,
     * including REINSERT_BATTERIES, goes straight to switchToBle. This `when` has no else branch,
     * so a new BleWakeUpMethod value needs its own branch here.
     */
    private fun wakeUpDeviceIfRequired(device: Device) {
        when (device.type.wakeUpMethod()) {
            BleWakeUpMethod.PRESS_ON_FRONT_BUTTON -> pressOnFrontButton(device)
            BleWakeUpMethod.PRESS_ON_BACK_BUTTON -> pressOnBackButton(device)
            BleWakeUpMethod.REINSERT_BATTERIES,
            BleWakeUpMethod.RECONNECT_POWER_CABLE,
            BleWakeUpMethod.DISCONNECT_POWER_CABLE,
            BleWakeUpMethod.WAVE_OVER,
            BleWakeUpMethod.NONE -> switchToBle(device)
        }
    }

    /**
     * Follows the same steps as setupSmartlinkDatapath but needs no RF configuration. A retry
     * calls this method again, which restarts the Bluetooth readiness check.
     */
    private fun switchToBle(device: Device) {
        setScreenState(ConnectivityScreenState.Loading)
        val deviceName = device.name
        viewModelScope.launch {
            observeBluetoothState(
                onBluetoothReady = {
                    handleDatapathSetup(
                        setupDatapath = { setBleDatapathUseCase.run(deviceId) },
                        connectivityMode = ConnectivityMode.BLE,
                        serialNumber = device.id.serialNumber,
                        deviceName = deviceName,
                        onRetry = { switchToBle(device) }
                    )
                },
                onBluetoothErrorState = { errorState ->
                    setScreenState(ConnectivityScreenState.BluetoothError(errorState))
                }
            )
        }
    }

    /**
     * Shared final step of both switches: setupDatapath performs the device write, and its result
     * is mapped to a screen. Success records the mode through handleDatapathSetupSuccess, and BLE
     * errors are classified by handleDatapathSetupBleError. Network and unexpected failures show
     * screens whose retry is the caller's onRetry.
     */
    private fun handleDatapathSetup(
        setupDatapath: suspend () -> SetupDatapathResult,
        connectivityMode: ConnectivityMode,
        serialNumber: String,
        deviceName: String,
        onRetry: () -> Unit
    ) {
        // Resets to Loading so that any screen shown earlier is replaced while the device write
        // runs.
        setScreenState(ConnectivityScreenState.Loading)

        viewModelScope.launch {
            when (val result = setupDatapath()) {
                is SetupDatapathResult.Success -> handleDatapathSetupSuccess(connectivityMode, serialNumber, deviceName)
                is SetupDatapathResult.BleError -> handleDatapathSetupBleError(result.error, serialNumber, onRetry)
                is SetupDatapathResult.NetworkError -> setScreenState(ConnectivityScreenState.NetworkError(onRetry))
                is SetupDatapathResult.UnexpectedError -> setScreenState(ConnectivityScreenState.UnexpectedError(serialNumber, onRetry))
            }
        }
    }

    /**
     * Runs after the device datapath has changed and persists the new mode through
     * handleConnectivityMode. If that update fails, the error screen's retry repeats only the mode
     * update, not the device write. The retry passes no onFailure, so a second failure leaves the
     * error screen in place.
     */
    internal suspend fun handleDatapathSetupSuccess(
        connectivityMode: ConnectivityMode,
        serialNumber: String,
        deviceName: String
    ) {
        // coroutineScope makes this call return only after the mode update and the resulting state
        // change have finished.
        coroutineScope {
            handleConnectivityMode(
                connectivityMode = connectivityMode,
                onSuccess = { completeConnectivity(deviceName, connectivityMode == ConnectivityMode.SMARTLINK) },
                onFailure = {
                    setScreenState(
                        ConnectivityScreenState.UnexpectedError(serialNumber) {
                            // Launched in viewModelScope because the retry lambda is not a suspend
                            // function and runs long after this call's coroutineScope has
                            // returned.
                            viewModelScope.launch {
                                handleConnectivityMode(
                                    connectivityMode = connectivityMode,
                                    onSuccess = { completeConnectivity(deviceName, connectivityMode == ConnectivityMode.SMARTLINK) }
                                )
                            }
                        }
                    )
                }
            )
        }
    }

    /**
     * Maps the command error inside bleError to a screen. InstrumentNotFound and the grouped
     * unexpected cases keep onRetry, while InstrumentNotSupported offers none.
     */
    internal fun handleDatapathSetupBleError(bleError: BleError, serialNumber: String, onRetry: () -> Unit) {
        val screenState = when (bleError.error?.asBluetoothCommandErrorState()) {
            is BluetoothCommandErrorState.InstrumentNotFound -> {
                ConnectivityScreenState.InstrumentNotFound(serialNumber, onRetry)
            }
            is BluetoothCommandErrorState.InstrumentNotSupported -> {
                ConnectivityScreenState.InstrumentNotSupported
            }
            is BluetoothCommandErrorState.InstrumentNotBonded,
            is BluetoothCommandErrorState.UnexpectedError,
            is BluetoothCommandErrorState.UnauthorizedError -> {
                ConnectivityScreenState.UnexpectedError(serialNumber, onRetry)
            }
            // A BleError whose error is null reaches this branch; it is logged and then shown as
            // UnexpectedError with retry, the same screen as the grouped cases.
            null -> {
                logger.error(
                    "Unexpectedly, the BleError occurred during Datapath setup doesn't contain a CommandError.",
                    "bleError" to bleError
                )
                ConnectivityScreenState.UnexpectedError(serialNumber, onRetry)
            }
        }

        setScreenState(screenState)
    }

    /**
     * Uses the view model's serialNumber, not a parameter. The default onFailure does nothing, so
     * a caller that omits it leaves the screen unchanged on Failure.
     */
    internal suspend fun handleConnectivityMode(
        connectivityMode: ConnectivityMode,
        onSuccess: () -> Unit,
        onFailure: () -> Unit = {},
    ) {
        when (updateConnectivityModeUseCase.run(serialNumber, connectivityMode)) {
            UpdateConnectivityResult.Success -> onSuccess()
            UpdateConnectivityResult.Failure -> onFailure()
        }
    }

    /**
     * Always takes the BLE-to-Smartlink outcome, so it ends in BleToSmartlinkSuccess or in a
     * ReinsertBatteries screen with isBleToSmartlink = true.
     */
    internal fun onConnectivityComplete(deviceName: String) {
        completeConnectivity(deviceName, true)
    }

    private fun completeConnectivity(deviceName: String, isBleToSmartlink: Boolean) {
        // The platform is derived from deviceId's serial number, not from the loaded Device. When
        // batteries must be reinserted, ReinsertBatteries is shown and onBatteriesReinsertClicked
        // later sets the success state; otherwise that method is called here directly.
        when (DeviceType.fromSerialNumber(deviceId.serialNumber).platform.requiresReinsertingBatteries()) {
            true -> setScreenState(
                ConnectivityScreenState.ReinsertBatteries(
                    deviceName = deviceName,
                    isBleToSmartlink = isBleToSmartlink
                )
            )
            else -> onBatteriesReinsertClicked(deviceName, isBleToSmartlink)
        }
    }
}
