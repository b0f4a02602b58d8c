/*
 * Drives Wi-Fi provisioning of a Bluetooth device, from waiting for Bluetooth to be ready through
 * scanning, choosing a network and connecting, to switching the device into Wi-Fi connectivity
 * mode. When Bluetooth is ready, `scan` starts the flow; during onboarding it first asks the
 * device whether its connectivity mode must be reset. It then fetches a `WifiConfiguration` and
 * starts a BLE scan whose results are collected in `scanJob`. The user either picks a scanned
 * network or fills in a manual form; both write into the shared `ssid`, `securityType`, `password`
 * and `selectedManually` fields, which `connectToWifi` reads. Every BLE failure or thrown
 * exception goes through `handleBleError`, which maps it to a screen state carrying a retry
 * callback for the step that failed.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.ConfirmOwnershipContinuePressedEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.OwnershipConfirmationCheckFailedEvent
import com.cymetor.analytics.SelectWifiDontSeeMyWifi
import com.cymetor.analytics.SelectWifiNextEvent
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.app.convert.asDomainModel
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetData
import com.cymetor.app.ui.screen.bottomSheet.OnStepDone
import com.cymetor.app.ui.util.BluetoothBondErrorState
import com.cymetor.app.ui.util.BluetoothCommandErrorState
import com.cymetor.app.ui.util.asBluetoothCommandErrorState
import com.cymetor.app.ui.util.observeBluetoothState
import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.BleWifiConnectableApi
import com.cymetor.ble.client.api.bond.BondingMethod
import com.cymetor.ble.client.command.CommandError
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.WifiProfile
import com.cymetor.ble.model.WifiScanResult
import com.cymetor.ble.model.WifiStatus
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.shared.domain.model.OnboardingStepId
import com.cymetor.shared.domain.model.WifiConfiguration
import com.cymetor.shared.domain.model.WifiConfigurationResult
import com.cymetor.shared.usecase.GetWifiConfigurationUseCase
import com.cymetor.shared.util.intercom.IntercomDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * `appScope` defaults to a new scope with its own `SupervisorJob` that is not tied to
 * `viewModelScope`, so work launched in it is not cancelled when the view model is cleared.
 * Members of `IntercomDelegate` are exposed by delegating to the injected instance.
 */
class WifiSetupViewModel(
    private val bottomSheetData: BottomSheetData.DeviceAdded,
    private val isOnboarding: Boolean,
    intercomDelegate: IntercomDelegate,
    private val appScope: CoroutineScope = CoroutineScope(SupervisorJob())
) : BaseViewModel<WifiSetupScreenState>(WifiSetupScreenState.Loading),
    IntercomDelegate by intercomDelegate {

    /**
     * Read from `bottomSheetData` on every access. Several calls convert it with `toLong()`, which
     * throws `NumberFormatException` unless it is a decimal number in Long range.
     */
    private val serialNumber: String
        get() = bottomSheetData.serialNumber
    private val getWifiConfigurationUseCase by inject<GetWifiConfigurationUseCase>()
    private val eventTracker by inject<EventTracker>()
    private var scanJob: Job? = null
    /**
     * Turns true after the first unauthorized command error and is not reset in this class. From
     * then on, later ownership prompts are shown in their try-again form.
     */
    private var hasSeenUnauthorizedError = false
    private var wifiStatus: WifiStatus? = null

    /**
     * Resolved once, at construction. `checkNotNull` throws `IllegalStateException` with the
     * message below when the provider returns null for this serial, so the view model cannot be
     * built for a device without Wi-Fi support.
     */
    private val wifiConnectableApi: BleWifiConnectableApi = checkNotNull(
        get<BleApiProvider>().getOrNull(
            serialNumber = serialNumber.toLong(),
            safeApi = true,
            BleWifiConnectableApi::class
        )
    ) {
        "$serialNumber this device cannot operate on WiFi."
    }

    /**
     * These fields are shared between the scan-list path and the manual-entry path, and
     * `connectToWifi` and its retries read them. `selectedManually` only decides which loading
     * screen `connectToWifi` shows.
     */
    private var ssid: String? = null
    private var selectedManually = false
    private var securityType = WifiSecurityType.NONE
    private var password: String? = null

    init {
        // When Bluetooth reports ready, the scan flow starts. A Bluetooth error state replaces
        // whatever screen is current.
        viewModelScope.launch {
            observeBluetoothState(
                onBluetoothReady = {
                    scan()
                },
                onBluetoothErrorState = {
                    this@WifiSetupViewModel.screenState =
                        WifiSetupScreenState.BluetoothNotReady(it)
                }
            )
        }
    }

    fun scan() {
        // Cancelling the previous job first keeps only one scan pipeline alive, so `scan` can be
        // used directly as a retry callback.
        scanJob?.cancel()
        scanJob = viewModelScope.launch {
            if (isOnboarding) {
                checkConnectivityModeAndStartScanning()
            } else {
                startScanning()
            }
        }
    }

    private suspend fun checkConnectivityModeAndStartScanning() {
        // A `Failure` result and a thrown exception are handled the same way. The exception is
        // wrapped as `CommandError.UnexpectedError`, using its `toString()`.
        try {
            val connectivityModeAiRequiredResult =
                wifiConnectableApi.checkResetConnectivityModeNeeded()
            when (connectivityModeAiRequiredResult) {
                is CommandResult.Failure -> {
                    handleBleError(
                        commandName = "get connectivity mode",
                        error = connectivityModeAiRequiredResult.error,
                        getScreenStateForUnexpectedError = {
                            WifiSetupScreenState.UnexpectedError(
                                onRetry = ::scan
                            )
                        },
                        onRetry = ::scan
                    )
                }

                is CommandResult.Success -> {
                    handleConnectivityModeSuccessResult(connectivityModeAiRequiredResult.result)
                }
            }
        } catch (e: Exception) {
            handleBleError(
                commandName = "get connectivity mode",
                error = CommandError.UnexpectedError(e.toString()),
                getScreenStateForUnexpectedError = {
                    WifiSetupScreenState.UnexpectedError(
                        onRetry = ::scan
                    )
                },
                onRetry = ::scan
            )
        }
    }

    /**
     * When a reset is needed, only the `ResettingConnectivityMode` screen is shown, with the
     * serial as a Long, and scanning is not started on this path.
     */
    private suspend fun handleConnectivityModeSuccessResult(isResetNeeded: Boolean) {
        if (isResetNeeded) {
            screenState = WifiSetupScreenState.ResettingConnectivityMode(serialNumber.toLong())
        } else {
            startScanning()
        }
    }

    private suspend fun startScanning() {
        // Reuses the current `FindWifi` state when one is showing, so an earlier selection
        // survives a rescan. It sets the scanning flag and clears any previous error before the
        // configuration request.
        screenState = getFindWifiState().copy(isScanning = true, hasError = false)
        // A successful configuration starts the BLE scan. `NetworkError` and `UnexpectedError`
        // retry through `scan`, and the other outcomes are final screens without a retry.
        when (val result = getWifiConfigurationUseCase.run()) {
            is WifiConfigurationResult.Success -> scan(result.wifiConfiguration)
            is WifiConfigurationResult.SupportRequired -> {
                screenState =
                    WifiSetupScreenState.SupportRequired
            }

            is WifiConfigurationResult.NetworkError -> screenState =
                WifiSetupScreenState.NetworkError(::scan)

            is WifiConfigurationResult.UnexpectedError -> screenState =
                WifiSetupScreenState.UnexpectedError(::scan)

            is WifiConfigurationResult.NotSupported -> {
                screenState = WifiSetupScreenState.RegionNotSupported
            }
        }
    }

    /**
     * For recognised errors, retrying puts the reset screen back up instead of redoing the whole
     * flow. Only an unexpected error falls back to a full `scan`.
     */
    fun showResetConnectivityError(error: CommandError) {
        handleBleError(
            commandName = "reset connectivity mode",
            error = error,
            getScreenStateForUnexpectedError = {
                WifiSetupScreenState.UnexpectedError(
                    onRetry = ::scan
                )
            },
            onRetry = {
                screenState = WifiSetupScreenState.ResettingConnectivityMode(serialNumber.toLong())
            }
        )
    }

    /**
     * Only updates the selection in the `FindWifi` state; passing null clears it. Nothing is sent
     * to the device until `confirmWifiNetwork`.
     */
    fun selectWifiNetwork(wifiNetwork: WifiNetwork?) {
        selectedManually = false
        screenState = getFindWifiState().copy(wifiNetwork = wifiNetwork)
    }

    fun confirmWifiNetwork(wifiNetwork: WifiNetwork) {
        eventTracker.track(SelectWifiNextEvent)
        // Stops collecting scan results before connecting. The chosen network is copied into the
        // shared fields that `connectToWifi` reads.
        scanJob?.cancel()
        ssid = wifiNetwork.ssid
        securityType = wifiNetwork.securityType
        confirmWifiSetup()
    }

    /**
     * `selectedManually` is set to true here, but `showEnterWifiPassword` sets it back to false.
     * For example, a password-protected network picked from the list later shows the password
     * screen while loading. An open network goes straight to `connectToWifi` with
     * `selectedManually` true, so the manual form shows the loading indicator.
     */
    fun confirmWifiSetup() {
        selectedManually = true
        if (securityType.needsPassword) {
            showEnterWifiPassword()
        } else {
            connectToWifi()
        }
    }

    /**
     * The stored password is reused when `connectToWifi` is retried after a BLE error.
     */
    fun enterWifiPassword(password: String) {
        this.password = password
        connectToWifi()
    }

    fun showSetupWifiManually() {
        // Cancels any running scan and opens the manual form, prefilled with the current SSID and
        // security type.
        scanJob?.cancel()
        screenState = WifiSetupScreenState.SetupWifiManually(ssid, securityType)
    }

    fun showEnterWifiSsid() {
        screenState = WifiSetupScreenState.EnterWifiSsid(ssid)
    }

    /**
     * Each manual edit saves the value and goes back to the manual form, so the form always
     * reflects the latest fields.
     */
    fun enterWifiSsid(ssid: String) {
        this.ssid = ssid
        showSetupWifiManually()
    }

    fun showSelectWifiSecurityType() {
        screenState = WifiSetupScreenState.SelectWifiSecurityType(securityType)
    }

    fun selectWifiSecurityType(wifiSecurityType: WifiSecurityType) {
        securityType = wifiSecurityType
        showSetupWifiManually()
    }

    /**
     * Runs after the device reports a usable Wi-Fi status. On success the step ends with
     * `OnStepDone` for `SETUP_DATAPATH`, and every error path retries this same method.
     */
    internal fun completeWifiSetup() {
        viewModelScope.launch {
            try {
                val turnOnResult = wifiConnectableApi.turnOnWifiConnectivityMode()
                when (turnOnResult) {
                    is CommandResult.Success -> this@WifiSetupViewModel.screenState =
                        WifiSetupScreenState.End(
                            OnStepDone(
                                bottomSheetData = bottomSheetData,
                                onboardingStepId = OnboardingStepId.SETUP_DATAPATH
                            )
                        )

                    is CommandResult.Failure -> handleBleError(
                        commandName = "connectivity mode - WiFi",
                        error = turnOnResult.error,
                        getScreenStateForUnexpectedError = {
                            WifiSetupScreenState.UnexpectedError(
                                onRetry = this@WifiSetupViewModel::completeWifiSetup
                            )
                        },
                        onRetry = this@WifiSetupViewModel::completeWifiSetup
                    )
                }
            } catch (e: Exception) {
                handleBleError(
                    commandName = "connectivity mode - WiFi",
                    error = CommandError.UnexpectedError(e.toString()),
                    getScreenStateForUnexpectedError = {
                        WifiSetupScreenState.UnexpectedError(
                            onRetry = this@WifiSetupViewModel::completeWifiSetup
                        )
                    },
                    onRetry = this@WifiSetupViewModel::completeWifiSetup
                )
            }
        }
    }

    fun connectToWifi() {
        // Logs and returns without changing the screen if the SSID is missing, or if the password
        // is missing for a security type that needs one.
        val ssid = logIfNull(ssid, "ssid", "connectToWifi") ?: return
        val wifiProfile = if (securityType.needsPassword) {
            val password = logIfNull(password, "password", "connectToWifi") ?: return
            WifiProfile(
                ssid = ssid,
                password = password,
                securityType = securityType.asBleModel()
            )
        } else {
            // An open network is sent with the SSID only, without a password or a BLE security
            // type.
            WifiProfile(ssid = ssid)
        }
        viewModelScope.launch {
            // Shows the loading variant of whichever screen the user came from, based on
            // `selectedManually`.
            screenState = when (selectedManually) {
                true -> WifiSetupScreenState.SetupWifiManually(
                    ssid,
                    securityType,
                    isLoading = true
                )

                false -> WifiSetupScreenState.EnterWifiPassword(
                    isLoading = true,
                    wifiSsid = ssid
                )
            }
            try {
                val connectToWifiResult = wifiConnectableApi.connectToWifi(wifiProfile)
                when (connectToWifiResult) {
                    is CommandResult.Success -> handleWifiStatus(connectToWifiResult.result)

                    is CommandResult.Failure -> handleBleError(
                        commandName = "connect to Wifi",
                        error = connectToWifiResult.error,
                        getScreenStateForUnexpectedError = {
                            getConnectToWifiErrorState()
                        },
                        onRetry = this@WifiSetupViewModel::connectToWifi
                    )
                }
            } catch (e: Exception) {
                handleBleError(
                    commandName = "connect to Wifi",
                    error = CommandError.UnexpectedError(e.toString()),
                    getScreenStateForUnexpectedError = {
                        getConnectToWifiErrorState()
                    },
                    onRetry = this@WifiSetupViewModel::connectToWifi
                )
            }
        }
    }

    fun onScreenView() {
        // Screen views are tracked only for states that define a `screenUrl`.
        val screenNameTag = screenState.screenUrl
        if (screenNameTag != null) {
            eventTracker.track(ScreenViewEvent(screenNameTag))
        }
    }

    fun onCantFindMyWiFiClicked() {
        eventTracker.track(SelectWifiDontSeeMyWifi)
        displayWifiInfo()
    }

    private suspend fun scan(wifiConfiguration: WifiConfiguration) {
        startWifiScan(wifiConfiguration)
    }

    private suspend fun startWifiScan(wifiConfiguration: WifiConfiguration) {
        // Passes the transmit power and both regions from the fetched configuration. A successful
        // start returns a flow of scan results, which `findWifi` collects.
        try {
            val startScanResult = wifiConnectableApi.startWifiScan(
                wifiConfiguration.txPower,
                wifiConfiguration.wifiRegion.asDomainModel(),
                wifiConfiguration.rfRegion.asDomainModel()
            )
            when (startScanResult) {
                is CommandResult.Success -> findWifi(startScanResult.result)
                is CommandResult.Failure -> handleBleError(
                    commandName = "start Wifi scan",
                    error = startScanResult.error,
                    getScreenStateForUnexpectedError = ::getFindWifiErrorState,
                    onRetry = ::scan
                )
            }
        } catch (e: Exception) {
            handleBleError(
                commandName = "start Wifi scan",
                error = CommandError.UnexpectedError(e.toString()),
                getScreenStateForUnexpectedError = ::getFindWifiErrorState,
                onRetry = ::scan
            )
        }
    }

    private fun getConnectToWifiErrorState(): WifiSetupScreenState {
        return WifiSetupScreenState.ConnectionError
    }

    /**
     * The central mapping from a command error to a screen state. It logs the command and error,
     * then chooses the state through `asBluetoothCommandErrorState`.
     * `getScreenStateForUnexpectedError` lets each caller choose its own fallback screen, and
     * `onRetry` reruns the command that failed.
     */
    internal fun handleBleError(
        commandName: String,
        error: CommandError,
        getScreenStateForUnexpectedError: () -> WifiSetupScreenState,
        onRetry: () -> Unit
    ) {
        logger.warning(
            LogMessage(
                "Can't execute command.",
                listOf(
                    LogArg("command_name", commandName),
                    LogArg("command_error", error)
                )
            )
        )
        // Read before the flag is set below. On the first unauthorized error it is false, so the
        // prompt is not in try-again form and pressing continue tracks
        // `ConfirmOwnershipContinuePressedEvent`. On the second error it is true, and the
        // failed-check event is tracked instead.
        val isRepeatedUnauthorizedError = hasSeenUnauthorizedError
        screenState = when (val state = error.asBluetoothCommandErrorState()) {
            is BluetoothCommandErrorState.InstrumentNotFound -> {
                WifiSetupScreenState.InstrumentNotFound(
                    serialNumber = serialNumber,
                    onRetry = onRetry
                )
            }

            is BluetoothCommandErrorState.InstrumentNotSupported -> {
                WifiSetupScreenState.InstrumentNotSupported
            }

            is BluetoothCommandErrorState.UnauthorizedError -> {
                val errorState = WifiSetupScreenState.ConfirmOwnership(
                    deviceName = bottomSheetData.deviceName,
                    shouldTryAgain = isRepeatedUnauthorizedError,
                    onAction = {
                        if (isRepeatedUnauthorizedError) {
                            eventTracker.track(OwnershipConfirmationCheckFailedEvent)
                        } else {
                            eventTracker.track(ConfirmOwnershipContinuePressedEvent)
                        }
                        onRetry()
                    }
                )

                // Set only after the state is built, so the current prompt reflects the earlier
                // value and only later prompts switch to try-again.
                hasSeenUnauthorizedError = true
                errorState
            }

            is BluetoothCommandErrorState.InstrumentNotBonded -> {
                // When the device is not bonded, bonding starts with the method the error reports,
                // and a successful bond reruns the failed command.
                getScreenStateForStartBond(
                    bondingMethod = state.bondingMethod,
                    onSuccess = onRetry
                )
            }

            is BluetoothCommandErrorState.UnexpectedError -> {
                getScreenStateForUnexpectedError()
            }
        }
    }

    /**
     * `onSuccess` is passed through unchanged into bond retries, so the original command still
     * runs after a later successful bond.
     */
    private fun getScreenStateForStartBond(
        bondingMethod: BondingMethod,
        onSuccess: () -> Unit
    ): WifiSetupScreenState =
        WifiSetupScreenState.StartBond(
            serialNumber = serialNumber,
            deviceName = bottomSheetData.deviceName,
            bondingMethod = bondingMethod,
            onSuccess = onSuccess,
            onFailure = { error ->
                handleBleBondError(bondingMethod, error, onSuccess)
            }
        )

    private fun handleBleBondError(
        bondingMethod: BondingMethod,
        error: BluetoothBondErrorState,
        onSuccess: () -> Unit
    ) {
        // Retrying restarts bonding with the same method and the same success callback.
        val onRetry = {
            screenState = getScreenStateForStartBond(bondingMethod, onSuccess)
        }
        logger.warning(
            LogMessage(
                "Can't bond.",
                listOf(LogArg("bond_error", error))
            )
        )

        // The `when` covers all three bond error states. Only `InstrumentNotSupported` offers no
        // retry.
        screenState = when (error) {
            BluetoothBondErrorState.InstrumentNotFound -> {
                WifiSetupScreenState.InstrumentNotFound(
                    serialNumber = serialNumber,
                    onRetry = onRetry
                )
            }

            BluetoothBondErrorState.InstrumentNotSupported -> {
                WifiSetupScreenState.InstrumentNotSupported
            }

            BluetoothBondErrorState.UnexpectedError -> {
                WifiSetupScreenState.UnexpectedError(onRetry)
            }
        }
    }

    private fun handleWifiStatus(wifiStatus: WifiStatus) {
        when (wifiStatus) {
            // `CONNECTED` and `NO_NETWORK` both let setup continue to the connectivity-mode step.
            WifiStatus.CONNECTED, WifiStatus.NO_NETWORK -> {
                this.wifiStatus = wifiStatus
                completeWifiSetup()
            }

            WifiStatus.PASSKEY_ERROR -> {
                // A wrong password sends the user back to the password screen with the error flag
                // set. If the SSID is missing, it returns after logging.
                val ssid = logIfNull(ssid, "ssid", "connectToWifi") ?: return
                screenState = WifiSetupScreenState.EnterWifiPassword(
                    wrongPassword = true,
                    wifiSsid = ssid
                )
            }

            WifiStatus.DISCONNECTED -> {
                // If the SSID is null, the disconnected screen gets an empty string instead.
                screenState =
                    WifiSetupScreenState.StatusDisconnected(ssid ?: "")
            }
        }
    }

    fun showEnterWifiPassword() {
        // Resetting the flag makes the next `connectToWifi` call show the password screen's
        // loading state.
        selectedManually = false
        val ssid = logIfNull(ssid, "ssid", "enterWifiPassword") ?: return
        screenState =
            WifiSetupScreenState.EnterWifiPassword(wifiSsid = ssid)
    }

    /**
     * Returns the value unchanged and logs an error when it is null. Callers use `?: return` to
     * abort the operation.
     */
    private fun <T : Any> logIfNull(v: T?, name: String, operation: String): T? {
        if (v == null) logger.error(
            LogMessage(
                "Null state while executing operation. this should not happen.",
                listOf(
                    LogArg("name", name),
                    LogArg("operation", operation)
                )
            )
        )
        return v
    }

    private fun findWifi(scanFlow: Flow<WifiScanResult>) {
        // Replacing `scanJob` with the collecting job means that later `cancel()` calls in `scan`,
        // `confirmWifiNetwork` or `showSetupWifiManually` stop result collection.
        scanJob = viewModelScope.launch {
            findWifiWithTimeout(scanFlow, this@WifiSetupViewModel)
        }
    }

    internal fun stopWifiScan() {
        // Marks the list as no longer scanning while keeping the networks that were found.
        // Failures of the stop command are only logged and do not change the screen.
        screenState = getFindWifiState().copy(isScanning = false)

        // Launched in appScope so it is not cancelled together with the view model scope.
        scanJob = appScope.launch {
            try {
                when (val stopWifiScanResult = wifiConnectableApi.stopWifiScan()) {
                    is CommandResult.Success -> {
                        logger.info(LogMessage("Stop Wifi scan."))
                    }

                    is CommandResult.Failure -> {
                        logger.warning(
                            LogMessage(
                                "Stop Wifi scan has failed with error.",
                                listOf(LogArg("error", stopWifiScanResult.error))
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                logger.warning(
                    LogMessage(
                        "Stop Wifi scan has failed with error.",
                        listOf(LogArg("error", e))
                    )
                )
            }
        }
    }

    /**
     * Returns the current `FindWifi` state so its fields carry over, or a default one when another
     * screen is showing.
     */
    internal fun getFindWifiState(): WifiSetupScreenState.FindWifi {
        return screenState as? WifiSetupScreenState.FindWifi ?: WifiSetupScreenState.FindWifi()
    }

    /**
     * Stops the scanning indicator and flags the error, while keeping the list and selection of
     * the current `FindWifi` state.
     */
    internal fun getFindWifiErrorState(): WifiSetupScreenState.FindWifi {
        val findWifiState = getFindWifiState()
        return findWifiState.copy(
            isScanning = false,
            hasError = true
        )
    }
}
