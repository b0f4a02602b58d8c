/*
 * Runs the settings detail screen for one serial number. It holds a single screen state that
 * starts as Loading and becomes a DeviceSummary or a retryable error. onResume starts two
 * cancellable collectors. The device-details collector launches a child job for each emission; the
 * job builds or updates the summary, fetching air purifier config for that device group, and then
 * adds firmware, BLE datapath and connection state. The focus collector only patches focuses into
 * a summary that already exists. A pending air purifier config delta is merged by enrich and sent
 * on the next details pass once the socket is connected; the other handlers send analytics events
 * and navigate through router.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.BuyFiltersTappedEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.FiltersPressedEvent
import com.cymetor.analytics.SettingsBleEvent
import com.cymetor.analytics.SettingsNotConnectedEvent
import com.cymetor.analytics.SettingsSmartlinkEvent
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.app.convert.asConnectivityMode
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.DeviceSettingsDetailScreenState.DeviceSummary
import com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.DeviceSettingsDetailScreenState.NetworkError
import com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.DeviceSettingsDetailScreenState.UnexpectedError
import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.Datapath
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.ble.SupportedApisInteractor
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.converter.enrich
import com.cymetor.shared.domain.AirPurifierConfigRepository
import com.cymetor.shared.domain.ConnectivityStateRepository
import com.cymetor.shared.domain.DetailedDeviceConnectionState
import com.cymetor.shared.domain.DetailedDeviceConnectionState.Ble
import com.cymetor.shared.domain.DetailedDeviceConnectionState.BleReadyForSync
import com.cymetor.shared.domain.DetailedDeviceConnectionState.ConfiguringBle
import com.cymetor.shared.domain.DetailedDeviceConnectionState.Smartlink
import com.cymetor.shared.domain.DetailedDeviceConnectionState.SmartlinkNotConnected
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.ConnectivityMode
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceDetails
import com.cymetor.shared.domain.model.DeviceGroup
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.group
import com.cymetor.shared.domain.model.isBleDatapathSupported
import com.cymetor.shared.domain.model.isDeviceSettingsSupported
import com.cymetor.shared.domain.model.isSmartlinkDatapathSupported
import com.cymetor.shared.domain.model.isSupported
import com.cymetor.shared.domain.model.isWifiDatapathSupported
import com.cymetor.shared.domain.model.name
import com.cymetor.shared.domain.model.showFirmwareVersion
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.feature.FeatureFlagsManager
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.network.api.AirPurifierConfigResponse
import com.cymetor.shared.network.websocket.WebSocketState
import com.cymetor.shared.permission.Permission
import com.cymetor.shared.usecase.BleFirmwareResult
import com.cymetor.shared.usecase.BleFirmwareVersionProvider
import com.cymetor.shared.usecase.GetDeviceDetailsUseCase
import com.cymetor.shared.usecase.GetFocusesUseCase
import com.cymetor.shared.usecase.PermissionRequestUseCase
import com.cymetor.shared.util.intercom.IntercomDelegate
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * The serialNumber passed in is the key for every lookup, log line and navigation argument built
 * here. Intercom members are exposed by delegation to intercomDelegate, and dependencies are
 * resolved from Koin through KoinComponent.
 */
class DeviceSettingsDetailViewModel(
    internal val serialNumber: String,
    intercomDelegate: IntercomDelegate
) : BaseViewModel<DeviceSettingsDetailScreenState>(
    initialState = DeviceSettingsDetailScreenState.Loading
), IntercomDelegate by intercomDelegate, KoinComponent {

    companion object {
        const val NOTIFICATION_SETTINGS_PREVIEW_COUNT = 3
    }

    private val logger = Logger("DeviceSettingsDetailViewModel")
    /**
     * Passed as arguments with the resume and stop log lines.
     */
    private val baseArgs = mapOf("serial_number" to serialNumber)
    private val getDeviceDetailsUseCase: GetDeviceDetailsUseCase by inject()
    internal val getFocusesUseCase: GetFocusesUseCase by inject()
    private val permissionRequestUseCase: PermissionRequestUseCase by inject()
    private val connectivityStateRepository: ConnectivityStateRepository by inject()
    internal val airPurifierConfigRepository: AirPurifierConfigRepository by inject()
    private val supportedApisInteractor: SupportedApisInteractor by inject()
    /**
     * Unlike the inject() delegates, get() resolves right away, so constructing this view model
     * needs a FeatureFlagsManager already registered in Koin.
     */
    private val featureFlagsManager: FeatureFlagsManager = get()
    internal val eventTracker: EventTracker by inject()

    /**
     * Derived from serialNumber and used as the key for the details, focuses, config and
     * supported-API lookups.
     */
    internal val deviceId = DeviceId.fromCloudId(serialNumber)

    /**
     * Used only to type the analytics events sent in onDeviceConnectivityClicked.
     */
    private val deviceType = DeviceType.fromSerialNumber(serialNumber)

    /**
     * Read from the repository on every access, so two reads inside one method can return
     * different values.
     */
    private val isWebSocketConnected: Boolean
        get() = airPurifierConfigRepository.currentState is WebSocketState.Connected

    private val bleApiProvider: BleApiProvider by inject()

    private val bleFirmwareVersionProvider: BleFirmwareVersionProvider by inject()

    internal val networkObserver: NetworkObserver by inject()

    /**
     * These job references let each observer cancel its previous run before starting a new one, so
     * a collector is never duplicated.
     */
    private var observeDeviceDetailsJob: Job? = null
    private var observeFocusesJob: Job? = null
    internal var observeChipJob: Job? = null
    /**
     * Stays null until loadExtraDeviceInfo reads a datapath. It is reset to null whenever the BLE
     * read gives no successful result.
     */
    private var deviceConnectivityMode: ConnectivityMode? = null

    /**
     * Must be assigned before any navigation handler runs; reading an unassigned lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var router: Router

    /**
     * Calling this again after a stop restarts both collectors rather than adding more, because
     * each observer cancels its previous job first.
     */
    fun onResume() {
        logger.info("ViewModel resumed.", baseArgs)
        observeDeviceDetails()
        observeFocuses()
    }

    fun onStop() {
        logger.info("ViewModel stopped.", baseArgs)
        // Pairs with airPurifierConfigRepository.setup, which observeDeviceDetails calls for air
        // purifier devices.
        airPurifierConfigRepository.close(deviceId)
    }

    /**
     * Sends the change at once; while the socket is down it is also kept as the pending delta,
     * which getAirPurifierDetails sends again once fresh data arrives.
     */
    fun onBuzzerSoundClicked(value: Boolean) = onAirPurifierButtonClicked { summary ->
        buzzerSoundClickedAction(value, summary)
    }

    fun onLedDimmerClicked(value: Boolean) = onAirPurifierButtonClicked { summary ->
        ledDimmerClickedAction(value, summary)
    }

    fun onEditClicked(deviceId: DeviceId) {
        router.goTo(
            Destination.SETTINGS_EDIT_DEVICE,
            listOf(
                Destination.Argument.DEVICE_ID to deviceId
            )
        )
    }

    fun onFocusClicked(serialNumber: String, deviceName: String, deviceTypeName: String) {
        // The focus selection screen view is tracked here, before navigation, with no
        // device-specific arguments.
        eventTracker.track(ScreenViewEvent(ScreenUrl.FOCUS_SELECTION))
        router.goTo(
            Destination.FOCUS_SELECTION,
            listOf(
                Destination.Argument.SERIAL_NUMBER to serialNumber,
                Destination.Argument.DEVICE_NAME to deviceName,
                Destination.Argument.DEVICE_TYPE_NAME to deviceTypeName
            )
        )
    }

    fun onDisplayClicked(deviceId: DeviceId) {
        router.goTo(
            Destination.SETTINGS_DISPLAY_DEVICE,
            listOf(
                Destination.Argument.DEVICE_ID to deviceId
            )
        )
    }

    fun onNotificationsClicked(deviceId: DeviceId) {
        router.goTo(
            Destination.SETTINGS_NOTIFICATIONS,
            listOf(
                Destination.Argument.DEVICE_ID to deviceId
            )
        )
    }

    fun onUnpairDeviceClicked() {
        router.goTo(
            destination = Destination.UNPAIR_DEVICE,
            arguments = listOf(Destination.Argument.SERIAL_NUMBER to serialNumber)
        )
    }

    fun onResetDeviceClicked() {
        router.goTo(
            destination = Destination.RESET_DEVICE,
            arguments = listOf(Destination.Argument.SERIAL_NUMBER to serialNumber)
        )
    }

    /**
     * Takes the home, type, serial and name from the given device rather than from this view
     * model's serialNumber.
     */
    fun changeWifiNetwork(device: Device) {
        router.goTo(
            Destination.SETTINGS_WIFI,
            listOf(
                Destination.Argument.HOME_ID to device.home.id,
                Destination.Argument.DEVICE_TYPE_NAME to device.type,
                Destination.Argument.SERIAL_NUMBER to device.id.serialNumber,
                Destination.Argument.DEVICE_NAME to device.name,
            )
        )
    }

    fun onDeviceConnectivityClicked(deviceId: String) {
        // The local shadows the field; a mode never read by loadExtraDeviceInfo counts as UNKNOWN.
        // Example: a failed BLE datapath read leaves the field null, so this sends
        // SettingsNotConnectedEvent and navigates with UNKNOWN.
        val deviceConnectivityMode = deviceConnectivityMode ?: ConnectivityMode.UNKNOWN
        val deviceTypeAnalytics = deviceType.asTrackingDeviceType()
        // Only BLE, UNKNOWN and SMARTLINK send an event; ETHERNET, WIFI and UNSUPPORTED navigate
        // without tracking.
        when (deviceConnectivityMode) {
            ConnectivityMode.BLE -> eventTracker.track(
                SettingsBleEvent(
                    deviceType = deviceTypeAnalytics
                )
            )
            ConnectivityMode.ETHERNET -> Unit
            ConnectivityMode.UNKNOWN -> eventTracker.track(
                SettingsNotConnectedEvent(
                    deviceType = deviceTypeAnalytics
                )
            )
            ConnectivityMode.WIFI -> Unit
            ConnectivityMode.SMARTLINK -> eventTracker.track(
                SettingsSmartlinkEvent(
                    deviceType = deviceTypeAnalytics
                )
            )
            ConnectivityMode.UNSUPPORTED -> Unit
        }
        // Navigation happens for every mode, and the resolved mode is passed on as an argument.
        router.goTo(
            Destination.SWITCH_CONNECTIVITY_MODE,
            listOf(
                Destination.Argument.DEVICE_ID to deviceId,
                Destination.Argument.CONNECTIVITY_MODE to deviceConnectivityMode
            )
        )
    }

    internal fun observeDeviceDetails() {
        // Cancelling the old job also cancels its child observeChipJob, because that job is
        // launched inside it.
        observeDeviceDetailsJob?.cancel()
        observeDeviceDetailsJob = viewModelScope.launch {
            // runCatching covers obtaining and collecting the flow, and observeChipJob catches
            // its own failures, so both reach handleError.
            runCatching {
                getDeviceDetailsUseCase.flow(deviceId)
            }.mapCatching { deviceDetailsFlow ->
                deviceDetailsFlow.collect { details ->
                    val deviceDetails = details ?: return@collect handleError(NullPointerException("Device details is null."))
                    val device = deviceDetails.device
                    // Focuses are read from the current summary because observeFocuses writes them
                    // only into an existing DeviceSummary. When none exists yet, an empty set is
                    // used.
                    val deviceFocuses = (screenState as? DeviceSummary)?.deviceFocuses ?: emptySet()
                    // The flow is cold: getDeviceFirmware runs only when it is collected. It emits
                    // one list on success and nothing on failure, in which case
                    // loadExtraDeviceInfo is not reached from that path.
                    val chipsAndVersionsFlow = flow {
                        getDeviceFirmware(serialNumber)?.let { emit(it) }
                    }

                    // Each new device details emission restarts the detail loading in the observing scope.
                    observeChipJob?.cancel()
                    // This launch uses the scope of the outer observing coroutine, so the job is a
                    // child of observeDeviceDetailsJob.
                    observeChipJob = launch {
                        runCatching {
                        when (device.type.group) {
                            // setup is called again on every details emission, and its flow is
                            // handed to getAirPurifierDetails, which reads only the first
                            // response.
                            DeviceGroup.AIR_PURIFIER -> getAirPurifierDetails(
                                device,
                                deviceDetails,
                                airPurifierConfigRepository.setup(device.id),
                                chipsAndVersionsFlow,
                                deviceFocuses
                            )
                            else -> getNonAirPurifierDetails(
                                device,
                                deviceDetails,
                                chipsAndVersionsFlow,
                                deviceFocuses
                            )
                        }
                        }.onFailure {
                            // Rethrowing cancellation keeps a cancel caused by a newer emission
                            // from showing an error screen.
                            if (it is CancellationException) throw it
                            handleError(it)
                        }
                    }
                }
            }.onFailure {
                if (it is CancellationException) throw it
                handleError(it)
            }
        }
    }

    fun observeFocuses() {
        observeFocusesJob?.cancel()
        observeFocusesJob = viewModelScope.launch {
            // runCatching here covers only obtaining the flow. Collection runs in onSuccess,
            // outside it.
            runCatching {
                getFocusesUseCase.flow(deviceId)
            }.onSuccess { flow ->
                flow.collect { deviceFocuses ->
                    screenState = when (val state = screenState) {
                        is DeviceSettingsDetailScreenState.DeviceSummary -> {
                            state.copy(deviceFocuses = deviceFocuses)
                        }
                        is DeviceSettingsDetailScreenState.Loading -> state
                        is DeviceSettingsDetailScreenState.NetworkError -> state
                        is DeviceSettingsDetailScreenState.UnexpectedError -> state
                    }
                }
            }.onFailure {
                handleError(it)
            }
        }
    }

    fun onFiltersClicked() {
        eventTracker.track(FiltersPressedEvent)
    }

    fun onBuyFiltersClicked() {
        eventTracker.track(BuyFiltersTappedEvent)
        router.openUrl("https://www.shop.example/renew-filters?utm_source=pegasus&utm_medium=app&utm_content=in_app_link")
    }

    fun onResetUiSettings() {
        router.goTo(
            Destination.RESET_DEVICE_UI_SETTINGS,
            listOf(Destination.Argument.SERIAL_NUMBER to serialNumber)
        )
    }

    internal fun DeviceSummary.enrich(delta: AirPurifierConfigDelta): AirPurifierConfigDelta? {
        // While the socket is connected there is nothing to keep pending, so the result is null.
        // Example: disconnected with pending delta A and new delta B gives A.enrich(B); with no
        // pending delta it gives B.
        if (isWebSocketConnected) return null
        // Merges the new change into the pending, not yet sent delta.
        return airPurifierConfigDelta?.let { it.enrich(delta) } ?: delta
    }

    internal suspend fun getAirPurifierDetails(
        device: Device,
        deviceDetails: DeviceDetails,
        configFlow: Flow<AirPurifierConfigResponse>,
        chipsAndVersionsFlow: Flow<List<ChipAndVersion>>,
        deviceFocuses: Set<Focus>
    ) {
        // first() suspends until the repository emits, and later responses are ignored. A Failure
        // response leaves the config null in the state.
        val config: AirPurifierConfig? = with(configFlow.first()) {
            when (this) {
                is AirPurifierConfigResponse.Success -> config
                is AirPurifierConfigResponse.Failure -> null
            }
        }

        screenState = when (val screenState = screenState) {
            is DeviceSummary -> {
                val lastAirPurifierConfigDelta = screenState.airPurifierConfigDelta

                // A pending delta is sent only while the socket is connected. Without a connection
                // the copy below keeps it pending.
                val sendDelta = isWebSocketConnected && lastAirPurifierConfigDelta != null
                if (sendDelta && lastAirPurifierConfigDelta != null) {
                    airPurifierConfigRepository.send(deviceId, lastAirPurifierConfigDelta)
                }

                screenState.copy(
                    deviceDetails = deviceDetails,
                    isWebSocketConnected = isWebSocketConnected,
                    airPurifierConfig = config,
                    airPurifierConfigDelta = if (sendDelta) null else lastAirPurifierConfigDelta // cleared once sent
                )
            }
            else -> updateScreenState(
                deviceDetails,
                null,
                isWebSocketConnected,
                config,
                deviceFocuses
            )
        }

        // Collection starts only after the state above is set, so loadExtraDeviceInfo finds a
        // DeviceSummary to update.
        chipsAndVersionsFlow.collect { chipsAndVersions ->
            loadExtraDeviceInfo(device, chipsAndVersions)
        }
    }

    internal suspend fun getNonAirPurifierDetails(
        device: Device,
        deviceDetails: DeviceDetails,
        chipsAndVersionsFlow: Flow<List<ChipAndVersion>>,
        deviceFocuses: Set<Focus>
    ) {
        // Unlike the air purifier path, every emission replaces the state with a fresh summary, so
        // wiFi and connection state are null until loadExtraDeviceInfo runs again.
        screenState = updateScreenState(
            deviceDetails,
            null,
            isWebSocketConnected = false,
            airPurifierConfig = null,
            deviceFocuses = deviceFocuses
        )

        chipsAndVersionsFlow.collect { chipsAndVersions ->
            loadExtraDeviceInfo(device, chipsAndVersions)
        }
    }

    /**
     * The state is sampled once inside the launched coroutine; taps arriving before a summary
     * exists are only logged.
     */
    private fun onAirPurifierButtonClicked(
        onSuccess: suspend (DeviceSummary) -> Unit
    ) {
        viewModelScope.launch {
            val state = screenState
            if (state is DeviceSummary) {
                onSuccess(state)
            } else {
                logger.warning("Ignoring Air Purifier change request because screen state is invalid.")
            }
        }
    }

    internal suspend fun getDeviceFirmware(serialNumber: String): List<ChipAndVersion>? {
        // A Failure result is mapped to null so the caller's flow emits nothing instead of
        // failing.
        val firmwareResult = bleFirmwareVersionProvider.run(serialNumber)
        return when (firmwareResult) {
            is BleFirmwareResult.Success -> firmwareResult.chipsAndVersions
            is BleFirmwareResult.Failure -> null
        }
    }

    /**
     * Builds a complete DeviceSummary from scratch. Connection fields start empty or false and are
     * filled by loadExtraDeviceInfo.
     */
    private suspend fun updateScreenState(
        deviceDetails: DeviceDetails,
        chipsAndVersions: List<ChipAndVersion>?,
        isWebSocketConnected: Boolean,
        airPurifierConfig: AirPurifierConfig?,
        deviceFocuses: Set<Focus>
    ): DeviceSettingsDetailScreenState {
        val device = deviceDetails.device
        val showFirmwareVersion = device.showFirmwareVersion
        val deviceTypeSupported = device.type.isSupported(featureFlagsManager)
        val locationSupported = device.type.platform.isWifiDatapathSupported()
        val smartlinkSupported = device.type.platform.isSmartlinkDatapathSupported()
        // The notification permission is requested each time a full summary is built, and the
        // result is stored in the state.
        val permissionResult = permissionRequestUseCase.request(Permission.NOTIFICATION)
        val deviceSettingsSupported = device.type.platform.isDeviceSettingsSupported()
        val pairSupported = device.type.platform.isBleDatapathSupported()
        val supportsUiSettings = supportedApisInteractor.isUiSettingsApiSupported(deviceId)

        // Flags combine platform capabilities. Example: BLE supported, Smartlink not, device
        // settings supported gives isConnectivitySupported false, while
        // isResetConnectivitySupported and isTroubleShootingSupported are both true.
        return DeviceSummary(
            deviceDetails = deviceDetails,
            notificationPermissionResult = permissionResult,
            isWifiDataPathSupported = locationSupported,
            wiFi = null, // filled in by loadExtraDeviceInfo
            chipsAndVersions = chipsAndVersions,
            connectionState = null,
            isBleState = false,
            hasFurtherActions = false,
            isConnectivitySupported = pairSupported && smartlinkSupported && deviceSettingsSupported,
            isFirmwareUpdateSupported = deviceTypeSupported && showFirmwareVersion,
            isResetConnectivitySupported = pairSupported && deviceSettingsSupported,
            isWebSocketConnected = isWebSocketConnected,
            airPurifierConfig = airPurifierConfig,
            isTroubleShootingSupported = pairSupported && deviceSettingsSupported,
            isResetUiSettingsSupported = supportsUiSettings,
            deviceFocuses = deviceFocuses
        )
    }

    internal suspend fun loadExtraDeviceInfo(
        device: Device,
        updatedChipsAndVersions: List<ChipAndVersion>? = null
    ) {
        // Returns early when no summary exists to update, before any BLE work is done.
        if (screenState !is DeviceSummary) {
            return
        }

        // toLong throws NumberFormatException for a non-numeric serial. That exception reaches the
        // observeChipJob handler and becomes UnexpectedError.
        val bleSettingsApi = bleApiProvider.getOrNull(
            serialNumber = serialNumber.toLong(),
            safeApi = true,
            DatapathApi::class
        )
        val datapathResult = bleSettingsApi?.getDatapath()
        // A missing API or any non-Success result gives a null datapath, which clears
        // deviceConnectivityMode and leaves the ssid null.
        val datapathType = (datapathResult as? CommandResult.Success)?.result
        val wifiDatapath = (datapathType as? Datapath.Wifi)
        deviceConnectivityMode = datapathType?.asConnectivityMode()

        val connectivityState = connectivityStateRepository.getDetailedDeviceConnectionState(
            serialNumber,
            deviceConnectivityMode,
            device.connectivityMetaData
        )

        val hasFurtherActions = hasFurtherActions(connectivityState)
        // BleLastConnected is checked by type, so every instance of it counts as a BLE state.
        val isBleState = connectivityState == Ble
                || connectivityState == BleReadyForSync
                || connectivityState == ConfiguringBle
                || connectivityState is DetailedDeviceConnectionState.BleLastConnected

        // The state is read again after the suspending BLE and repository calls, so focus updates
        // made meanwhile are kept; the method stops if the summary was replaced by an error.
        val latestDeviceSummary = screenState as? DeviceSummary ?: return
        screenState = latestDeviceSummary.copy(
            wiFi = WiFi(ssid = wifiDatapath?.ssid),
            chipsAndVersions = updatedChipsAndVersions ?: latestDeviceSummary.chipsAndVersions,
            connectionState = connectivityState,
            hasFurtherActions = hasFurtherActions,
            isBleState = isBleState
        )
    }

    private fun hasFurtherActions(connectionState: DetailedDeviceConnectionState): Boolean {
        // ConfiguringBle and BleLastConnected count as BLE states but offer no further actions;
        // only Ble, BleReadyForSync, Smartlink and SmartlinkNotConnected do.
        return connectionState == Ble || connectionState == BleReadyForSync
                || connectionState == Smartlink || connectionState == SmartlinkNotConnected
    }

    internal fun handleError(error: Throwable) {
        // IOException maps to NetworkError and anything else to UnexpectedError. Both retry by
        // restarting observeDeviceDetails, which cancels the old job and its chip job.
        screenState = if (error is IOException) {
            NetworkError { observeDeviceDetails() }
        } else {
            UnexpectedError { observeDeviceDetails() }
        }
    }
}
