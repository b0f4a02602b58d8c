/*
 * Drives adding a device, from a timed Bluetooth scan to naming the instrument, giving it a home,
 * checking it and adding it. The scan lists nearby supported instruments that are not yet among
 * the user's devices. Once one is chosen, its name and home are confirmed; air purifiers are then
 * bonded and asked for proof of ownership, and other types go to an availability check. Every step
 * sets the single screenState the UI renders, and failures become error states that carry a retry
 * callback. The chosen instrument, name, home, MAC address and fetched homes sit in mutable fields
 * that later steps read, so showConfirmDeviceSetup must run before confirmDeviceSetup, which must
 * run before checkDeviceAvailability or addDevice. Collaborators come lazily from Koin, and the
 * longer work runs in action objects launched in viewModelScope.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.analytics.AddDeviceNoDeviceFoundEvent
import com.cymetor.app.ble.supportedInstrumentTypes
import com.cymetor.app.convert.asDeviceType
import com.cymetor.ble.model.ScannedInstrument
import java.util.concurrent.CancellationException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.AddDeviceSelectedDeviceEvent
import com.cymetor.analytics.AddDeviceSetNameAndHome
import com.cymetor.analytics.ConfirmOwnershipContinuePressedEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.OwnershipConfirmationCheckFailedEvent
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetData
import com.cymetor.app.ui.util.BluetoothBondErrorState
import com.cymetor.app.ui.util.BluetoothCommandErrorState
import com.cymetor.app.ui.util.BluetoothErrorState
import com.cymetor.app.ui.util.observeBluetoothState
import com.cymetor.ble.ScanInteractor
import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.BleProofOfOwnershipApi
import com.cymetor.ble.client.api.bond.BleBondApi
import com.cymetor.ble.client.api.bond.BondingMethod
import com.cymetor.ble.model.ScanResult
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.Platform
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.domain.SystemRepository
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.SystemInfo
import com.cymetor.shared.usecase.CheckDeviceAvailabilityUseCase
import com.cymetor.shared.usecase.GetDeviceCurrentSegmentRunTimeUseCase
import com.cymetor.shared.usecase.GetDevicesUseCase
import com.cymetor.shared.usecase.GetHomesUseCase
import com.cymetor.shared.usecase.RegisterDeviceUseCase
import com.cymetor.shared.util.getFallbackAppStoreLink
import com.cymetor.shared.util.intercom.IntercomDelegate
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Instant
import org.koin.core.component.inject
import kotlin.time.Duration.Companion.seconds

/**
 * Maps a scan hit to the UI model; the serial number becomes a String, which is the form
 * updateStateIfNecessary compares against the ids of registered devices.
 */
internal fun ScannedInstrument.asUiState(): Instrument {
    return Instrument(
        serialNumber.toString(),
        macAddress,
        ethernetMacAddress,
        instrumentType.asDeviceType()
    )
}

/**
 * Runs inside startSearch's 30-second withTimeout. The registered devices are fetched once up
 * front, then every scan emission is filtered and merged into screenState until the timeout or a
 * cancelled scanJob stops collection.
 */
internal suspend fun AddDeviceViewModel.scanForInstruments() {
    try {
        val devices = getDevices()
        scanInteractor.scan(supportedInstrumentTypes()).collect { result ->
            updateStateIfNecessary(result, devices)
        }

    } catch (e: CancellationException) {
        // If we're still showing "Searching", show the error state
        if (e is TimeoutCancellationException && screenState is AddDeviceScreenState.Searching) {
            // Cancellation ends the scan; only a timeout with the screen still Searching switches
            // to the retry state and logs the event.
            screenState = AddDeviceScreenState.NoInstrumentsFound(this::startSearch)
            eventTracker.track(AddDeviceNoDeviceFoundEvent)
        }
    }
}

/**
 * Holds the add-device state machine and starts in Searching. Calls to IntercomDelegate members on
 * the view model are forwarded to the injected intercomDelegate.
 */
class AddDeviceViewModel(
    bottomSheetData: BottomSheetData.Start,
    private val logger: Logger = Logger("AddDeviceViewModel"),
    private val intercomDelegate: IntercomDelegate
) : BaseViewModel<AddDeviceScreenState>(AddDeviceScreenState.Searching), IntercomDelegate by intercomDelegate {
    /**
     * Starts as the home from the bottom sheet; confirmHome replaces it, and showHomes always
     * lists it first.
     */
    var selectedHome: Home = bottomSheetData.home

    /**
     * Resolved lazily from Koin on first access, like the other by inject() fields below.
     */
    internal val registerDeviceUseCase: RegisterDeviceUseCase by inject()

    private val getDevicesUseCase: GetDevicesUseCase by inject()

    internal val scanInteractor: ScanInteractor by inject()

    private val getHomesUseCase: GetHomesUseCase by inject()

    internal val eventTracker: EventTracker by inject()

    internal val checkDeviceAvailabilityUseCase: CheckDeviceAvailabilityUseCase by inject()

    private val systemRepository: SystemRepository by inject()

    private val bleApiProvider: BleApiProvider by inject()

    internal val getDeviceCurrentSegmentRunTimeUseCase: GetDeviceCurrentSegmentRunTimeUseCase by inject()

    /**
     * Latest value mirrored from systemRepository by the init collector. It stays null until the
     * first emission, and displayGooglePlayStore uses the fallback link while it is null or has no
     * store link.
     */
    internal var systemInfo: SystemInfo? = null
    /**
     * The running scan, kept so that a new search or a device selection can cancel it.
     */
    private var scanJob: Job? = null
    /**
     * Screen to restore when the supported-devices info is closed.
     */
    private var previousState: AddDeviceScreenState? = null

    /**
     * Set only by a successful getHomes; showHomes does nothing while it is null.
     */
    private var homes: List<Home>? = null
    /**
     * Set by showHomes and confirmDeviceSetup; checkDeviceAvailability and addDevice return early
     * while it is null.
     */
    var deviceName: String? = null
    private var selectedInstrument: Instrument? = null
    /**
     * Chosen per device type in confirmDeviceSetup: the Ethernet MAC for a hub and the Bluetooth
     * MAC for every other type.
     */
    private var macAddress: String? = null
    internal var checkCode: String? = null
    private val fallbackPlayStoreLink = getFallbackAppStoreLink()

    // Set once the user has opened the edit device name screen
    private var isDeviceNameUpdated = false

    internal var segmentStart: Instant? = null

    /**
     * Two collectors run for the life of the view model. One turns Bluetooth readiness into a
     * fresh search and Bluetooth errors into BluetoothNotReady; the other keeps systemInfo
     * current.
     */
    init {
        viewModelScope.launch {
            observeBluetoothState(
                { startSearch() },
                { state: BluetoothErrorState -> screenState = AddDeviceScreenState.BluetoothNotReady(state) }
            )
        }
        viewModelScope.launch {
            systemRepository.systemInfo.collect { systemInfo = it }
        }
    }

    /**
     * Sets the selection directly, skipping the tracking event, scan cancellation and homes fetch
     * that showConfirmDeviceSetup performs.
     */
    internal fun mockSelectedInstrument(instrument: Instrument?) {
        selectedInstrument = instrument
    }

    internal fun mockUpdateStateIfNecessary(scanResult: ScanResult, devices: List<Device>) {
        updateStateIfNecessary(scanResult, devices)
    }

    fun onScreenView() {
        // Screens without a screenUrl are not tracked.
        eventTracker.track(ScreenViewEvent(screenState.screenUrl ?: return))
    }

    /**
     * Resets the screen to Searching and cancels any earlier scan before launching a new one, so
     * only the latest scan is kept running. Each scan is bounded by SCAN_TIMEOUT_SEC.
     */
    internal fun startSearch() {
        screenState = AddDeviceScreenState.Searching
        scanJob?.cancel()
        scanJob = viewModelScope.launch {
            withTimeout(SCAN_TIMEOUT_SEC.seconds) {
                scanForInstruments()
            }
        }
    }

    internal fun updateStateIfNecessary(scanResult: ScanResult, devices: List<Device>) {
        // Scan results change the screen only while it is Searching or InstrumentsFound. Every
        // other state returns early, so a late result cannot pull the user back to the list.
        when (screenState) {
            is AddDeviceScreenState.InstrumentNotFound,
            is AddDeviceScreenState.NoInstrumentsFound,
            is AddDeviceScreenState.SupportedDevicesInfo,
            is AddDeviceScreenState.BluetoothNotReady,
            is AddDeviceScreenState.End,
            is AddDeviceScreenState.ConfirmSelection,
            is AddDeviceScreenState.SelectHome,
            is AddDeviceScreenState.EditDeviceName,
            is AddDeviceScreenState.Loading,
            is AddDeviceScreenState.NetworkError,
            is AddDeviceScreenState.ConfirmOwnership,
            is AddDeviceScreenState.InstrumentNotSupported,
            is AddDeviceScreenState.UnexpectedError,
            is AddDeviceScreenState.SecurityCheck,
            is AddDeviceScreenState.SupportRequired,
            is AddDeviceScreenState.StartBond -> return

            is AddDeviceScreenState.Searching,
            is AddDeviceScreenState.InstrumentsFound -> Unit
        }

        when (scanResult) {
            is ScanResult.InstrumentFound -> {
                val instrument = scanResult.instrument.asUiState()
                // An instrument whose serial number matches one of the user's devices is not
                // offered again.
                val isAdded = devices.any { it.id.serialNumber == instrument.serialNumber }
                if (isAdded) return
                // Adds the new instrument to the current set. From Searching the set starts empty,
                // so the first hit gives a one-item InstrumentsFound.
                val instruments = getInstruments(screenState) + instrument
                screenState = AddDeviceScreenState.InstrumentsFound(instruments)
            }
            is ScanResult.ScanFailed -> {
                logger.error(LogMessage("Scan failed."), scanResult.error)
                // A failed scan shows the no-instruments screen, whose retry starts a fresh
                // search.
                screenState = AddDeviceScreenState.NoInstrumentsFound(::startSearch)
            }
        }
    }

    /**
     * Order matters here. The instrument is stored before getHomes, which reads its serial number,
     * and the scan is stopped because the list is no longer shown.
     */
    fun showConfirmDeviceSetup(selectedInstrument: Instrument) {
        eventTracker.track(AddDeviceSelectedDeviceEvent(selectedInstrument.type.asTrackingDeviceType()))
        this.selectedInstrument = selectedInstrument
        scanJob?.cancel()
        screenState = AddDeviceScreenState.Loading
        getHomes()
    }

    /**
     * The serial number is read before launching, and a retry from the error screens runs this
     * method again. On success the homes are cached for showHomes, and ConfirmSelection shows the
     * current deviceName, which may still be null. If no instrument is selected, the screen stays
     * Loading and only an error is logged.
     */
    internal fun getHomes() {
        val serialNumber = selectedInstrument?.serialNumber
        viewModelScope.launch {
            runCatching {
                getHomesUseCase.run()
            }.onFailure {
                logger.info(LogMessage(it.message ?: ""), it)
                // IOException counts as a network error and anything else as unexpected; both
                // errors retry by running getHomes again.
                screenState = if (it is IOException) {
                    AddDeviceScreenState.NetworkError(::getHomes)
                } else {
                    AddDeviceScreenState.UnexpectedError(serialNumber, ::getHomes)
                }
            }.onSuccess { homes ->
                this@AddDeviceViewModel.homes = homes
                serialNumber?.also {
                    screenState = AddDeviceScreenState.ConfirmSelection(
                        deviceName,
                        it,
                        selectedHome
                    )
                } ?: logger.error(LogMessage("The serial number is null."))
            }
        }
    }

    /**
     * Remembers the current screen so closeSupportedDevicesInfo can restore it.
     */
    fun showSupportedDevicesInfo() {
        previousState = screenState
        screenState = AddDeviceScreenState.SupportedDevicesInfo
    }

    fun closeSupportedDevicesInfo() {
        // When no screen was saved, closing leaves the state unchanged.
        previousState?. also {
            screenState = it
        }
    }

    fun displayGooglePlayStore() {
        openCymetorWavePlayStorePage(systemInfo?.appStoreLink ?: fallbackPlayStoreLink)
    }

    private fun openCymetorWavePlayStorePage(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Android requires this flag when startActivity is called on a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Platform.context.startActivity(intent)
    }

    fun showEditDeviceName(deviceName: String) {
        val serialNumber = selectedInstrument?.serialNumber
        // The flag is set even when no instrument is selected; in that case only an error is
        // logged and the screen is unchanged.
        isDeviceNameUpdated = true
        serialNumber?. also {
            screenState = AddDeviceScreenState.EditDeviceName(it, deviceName)
        } ?: logger.error(LogMessage("The serial number is null."))
    }

    fun showHomes(deviceName: String) {
        val homes = homes ?: return
        this.deviceName = deviceName
        // The selected home always comes first and the rest keep their order. For example, homes
        // [A, B, C] with B selected give [B, A, C]. A selected home that is missing from the list
        // is still shown first.
        val sortedHomes = listOf(selectedHome) + homes.filter { it != selectedHome }
        screenState = AddDeviceScreenState.SelectHome(selectedHome, sortedHomes)
    }

    /**
     * Stores the name first, even when no instrument is selected, then picks the MAC address by
     * device type. A hub needs a non-blank Ethernet MAC, or an error screen offers a new search.
     * An air purifier is bonded and shown the ownership prompt, then returns without the
     * availability check. All other types use the Bluetooth MAC and fall through to
     * checkDeviceAvailability.
     */
    fun confirmDeviceSetup(deviceName: String) {
        eventTracker.track(AddDeviceSetNameAndHome)
        this.deviceName = deviceName

        val selectedInstrument = selectedInstrument ?: return

        when (selectedInstrument.type) {
            DeviceType.HUB -> {
                val macAddress = selectedInstrument.ethernetMacAddress
                if (macAddress.isNullOrBlank()) {
                    logger.error(LogMessage("Invalid Hub mac address.", listOf(LogArg(key = "mac_address", macAddress))))
                    screenState = AddDeviceScreenState.UnexpectedError(
                        selectedInstrument.serialNumber,
                        ::startSearch
                    )
                    return
                }
                this.macAddress = macAddress
            }
            DeviceType.AIR_PURIFIER -> {
                @Suppress("DEPRECATION")
                this.macAddress = selectedInstrument.macAddress
                ensureIsBonded(selectedInstrument.serialNumber, deviceName) {
                    // The false flag marks the first prompt; handleBleError shows the same screen
                    // with true after an unauthorized reply.
                    screenState = AddDeviceScreenState.ConfirmOwnership(deviceName, false) {
                        eventTracker.track(ConfirmOwnershipContinuePressedEvent)
                        confirmOwnership(selectedInstrument.serialNumber, deviceName)
                    }
                }
                return
            }
            else -> {
                @Suppress("DEPRECATION")
                this.macAddress = selectedInstrument.macAddress
            }
        }

        checkDeviceAvailability()
    }

    fun securityCheckCodeSetup(checkCode: String) {
        this.checkCode = checkCode
        addDevice()
    }

    /**
     * Shows the confirmation with the edited name but does not store it in deviceName; that field
     * changes only in showHomes and confirmDeviceSetup.
     */
    fun confirmDeviceName(deviceName: String) {
        val serialNumber = selectedInstrument?.serialNumber ?: return
        screenState = AddDeviceScreenState.ConfirmSelection(
            deviceName,
            serialNumber,
            selectedHome
        )
    }

    fun confirmHome(selectedHome: Home) {
        // The home is kept even when the early returns below leave the screen unchanged.
        this.selectedHome = selectedHome
        val deviceName = deviceName ?: return
        val serialNumber = selectedInstrument?.serialNumber ?: return
        screenState = AddDeviceScreenState.ConfirmSelection(
            deviceName,
            serialNumber,
            selectedHome
        )
    }

    /**
     * Needs the name, instrument and MAC address, all of which confirmDeviceSetup sets. If any is
     * missing, it returns and leaves the screen unchanged.
     */
    internal fun checkDeviceAvailability() {
        val deviceName = deviceName ?: return
        val selectedInstrument = selectedInstrument ?: return
        val macAddress = macAddress ?: return

        val deviceId = DeviceId.fromCloudId(selectedInstrument.serialNumber)

        screenState = AddDeviceScreenState.Loading
        viewModelScope.launch {
            CheckDeviceAvailabilityAction(
                selectedInstrument,
                viewModel = this@AddDeviceViewModel,
                deviceName = deviceName,
                macAddress = macAddress,
                deviceId = deviceId
            ).invoke()
        }
    }

    /**
     * Has the same preconditions as checkDeviceAvailability. deviceToken stays null unless the
     * caller passes one, and securityCheckCodeSetup does not.
     */
    internal fun addDevice(deviceToken: String? = null) {
        val selectedInstrument = selectedInstrument ?: return
        val deviceName = deviceName ?: return
        val macAddress = macAddress ?: return
        screenState = AddDeviceScreenState.Loading
        viewModelScope.launch {
            AddDeviceAction(
                selectedInstrument = selectedInstrument,
                viewModel = this@AddDeviceViewModel,
                deviceName = deviceName,
                macAddress = macAddress,
                deviceToken = deviceToken
            ).invoke()
        }
    }

    /**
     * The serial number must parse as a Long, or toLong throws NumberFormatException. When no bond
     * API is available, onBonded runs at once and bonding is skipped; otherwise the screen shows
     * Loading while EnsureIsBondedAction runs.
     */
    private fun ensureIsBonded(serialNumber: String, deviceName: String, onBonded: () -> Unit) {
        val bleApi = bleApiProvider.getOrNull(
            serialNumber.toLong(),
            safeApi = true,
            BleBondApi::class
        )
        if (bleApi == null) {
            onBonded()
            return
        }
        screenState = AddDeviceScreenState.Loading
        viewModelScope.launch {
            EnsureIsBondedAction(
                bleBondApi = bleApi,
                viewModel = this@AddDeviceViewModel,
                serialNumber = serialNumber,
                onBonded = onBonded,
                deviceName = deviceName
            ).invoke()
        }
    }

    internal fun confirmOwnership(serialNumber: String, deviceName: String) {
        val bleApi = bleApiProvider.getOrNull(
            serialNumber.toLong(),
            safeApi = true,
            BleProofOfOwnershipApi::class
        )

        // Unlike bonding, a missing proof-of-ownership API ends the flow as
        // InstrumentNotSupported.
        if (bleApi == null) {
            screenState = AddDeviceScreenState.InstrumentNotSupported
            return
        }
        screenState = AddDeviceScreenState.Loading

        viewModelScope.launch {
            ConfirmOwnershipAction(
                bleProofOfOwnershipApi = bleApi,
                viewModel = this@AddDeviceViewModel,
                serialNumber = serialNumber,
                deviceName = deviceName
            ).invoke()
        }
    }

    /**
     * Maps a bond failure to its error screen and attaches the caller's retry in the not-found and
     * unexpected cases.
     */
    internal fun handleBleBondError(serialNumber: String, error: BluetoothBondErrorState, onRetry: () -> Unit) {
        screenState = when (error) {
            is BluetoothBondErrorState.InstrumentNotSupported -> AddDeviceScreenState.InstrumentNotSupported
            is BluetoothBondErrorState.InstrumentNotFound -> AddDeviceScreenState.InstrumentNotFound(serialNumber, onRetry)
            is BluetoothBondErrorState.UnexpectedError -> AddDeviceScreenState.UnexpectedError(serialNumber, onRetry)
        }
    }

    /**
     * Maps a command failure to a screen. An unbonded instrument leads to StartBond, and a
     * successful bond runs confirmOwnership again. An unauthorized reply reopens the ownership
     * prompt flagged true; pressing continue there tracks the failed check and tries again.
     */
    internal fun handleBleError(
        serialNumber: String,
        deviceName: String,
        error: BluetoothCommandErrorState,
        onRetry: () -> Unit
    ) {
        screenState = when (error) {
            is BluetoothCommandErrorState.InstrumentNotSupported -> AddDeviceScreenState.InstrumentNotSupported
            is BluetoothCommandErrorState.InstrumentNotFound -> AddDeviceScreenState.InstrumentNotFound(serialNumber, onRetry)
            is BluetoothCommandErrorState.InstrumentNotBonded -> getScreenStateForStartBond(serialNumber, deviceName, error.bondingMethod, onSuccess = { confirmOwnership(serialNumber, deviceName) })
            is BluetoothCommandErrorState.UnauthorizedError -> AddDeviceScreenState.ConfirmOwnership(deviceName, true) {
                eventTracker.track(OwnershipConfirmationCheckFailedEvent)
                confirmOwnership(serialNumber, deviceName)
            }
            is BluetoothCommandErrorState.UnexpectedError -> AddDeviceScreenState.UnexpectedError(serialNumber, onRetry)
        }
    }

    /**
     * Failures in StartBond go to the private overload below, whose retry rebuilds this same
     * state, so the user can repeat bonding attempts.
     */
    internal fun getScreenStateForStartBond(
        serialNumber: String,
        deviceName: String,
        bondingMethod: BondingMethod,
        onSuccess: () -> Unit
    ): AddDeviceScreenState = AddDeviceScreenState.StartBond(
        serialNumber = serialNumber,
        deviceName = deviceName,
        bondingMethod = bondingMethod,
        onSuccess = onSuccess,
        onFailure = { handleBleBondError(serialNumber, deviceName, bondingMethod, it, onSuccess) }
    )

    private fun handleBleBondError(
        serialNumber: String,
        deviceName: String,
        bondingMethod: BondingMethod,
        error: BluetoothBondErrorState,
        onSuccess: () -> Unit
    ) {
        fun retry() {
            screenState = getScreenStateForStartBond(serialNumber, deviceName, bondingMethod, onSuccess)
        }
        // Every failed bond is logged as a warning that includes the error. retry is a local
        // function, so it keeps all the bonding arguments for the next attempt.
        logger.warning(LogMessage("Can't bond.", listOf(LogArg("bond_error", error))))
        screenState = when (error) {
            BluetoothBondErrorState.InstrumentNotFound -> AddDeviceScreenState.InstrumentNotFound(serialNumber, ::retry)
            BluetoothBondErrorState.InstrumentNotSupported -> AddDeviceScreenState.InstrumentNotSupported
            BluetoothBondErrorState.UnexpectedError -> AddDeviceScreenState.UnexpectedError(serialNumber, ::retry)
        }
    }

    /**
     * A failed call and a null result both give an empty list, so the scan still runs but filters
     * out no instrument as already added. The return inside also leaves getDevices itself, because
     * also is inline.
     */
    internal suspend fun getDevices(): List<Device> {
        runCatching {
            getDevicesUseCase.run()
        }.onFailure {
            logger.error(LogMessage(it.message ?: "Failed to fetch devices"), it)
        }.onSuccess {
            it?. also {
                return it
            }
        }

        return emptyList()
    }

    /**
     * Only InstrumentsFound carries instruments; every other state counts as none found yet.
     */
    private fun getInstruments(state: AddDeviceScreenState): Set<Instrument> {
        return if (state is AddDeviceScreenState.InstrumentsFound) {
            state.instruments
        } else {
            emptySet()
        }
    }

    companion object {
        /**
         * Scan length in seconds, used by startSearch.
         */
        private const val SCAN_TIMEOUT_SEC = 30
    }
}
