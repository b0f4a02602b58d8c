/*
 * Runs the devices screen: it keeps one DevicesScreenState in a StateFlow that the UI observes,
 * and every change to it goes through updateState, which applies the change in a launched
 * coroutine under a mutex. On construction it requests notification permission, starts collecting
 * Bluetooth, sync and app-foreground state, reads the settings-shortcut flag and starts loading
 * the device list. The public handlers mostly send an analytics event and then navigate, either
 * through router or through outerRouter. Both routers are lateinit and must be assigned before any
 * navigation handler runs. Several long-running collections are held in Job fields so that a new
 * call cancels the previous one instead of running beside it.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.analytics.AddDeviceStartEvent
import com.cymetor.analytics.ConnectivityHintbarDisplayedEvent
import com.cymetor.analytics.ConnectivityHintbarSelectedEvent
import com.cymetor.analytics.DeviceCardExpandEvent
import com.cymetor.analytics.DeviceSensorSelectEvent
import com.cymetor.analytics.DeviceSettingsDetailsFromDeviceListShortcutScreenViewEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.FinishSetupHintbarPressedEvent
import com.cymetor.analytics.InAppReviewReviewPossiblyRequestedEvent
import com.cymetor.analytics.SetLocationRemindHintbarClickedEvent
import com.cymetor.analytics.data.Category
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.BannerClickedEvent
import com.cymetor.analytics.events.BannerClosedEvent
import com.cymetor.analytics.events.BannerViewedEvent
import com.cymetor.analytics.events.ButtonClickedEvent
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.webView.UrlName
import com.cymetor.app.ui.util.BluetoothErrorState
import com.cymetor.app.ui.util.observeBluetoothState
import com.cymetor.lib.logging.Logger
import com.cymetor.mvvm.ViewModel
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.converter.asDeviceAirQualityRating
import com.cymetor.shared.converter.asDeviceSensorSelectEventTrackingSensor
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.converter.asSensorAirQualityRating
import com.cymetor.shared.domain.DevicePresentationMode
import com.cymetor.shared.domain.DevicePresentationModeRepository
import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.model.CalibratingSensorType
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceOnboardingHintBar
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.shared.domain.model.SensorCalibrationDone
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.domain.model.name
import com.cymetor.shared.domain.referral.model.ReferralBanner
import com.cymetor.shared.domain.referral.result.ReferralProgramResult
import com.cymetor.shared.domain.referral.usecase.DismissReferralProgramUseCase
import com.cymetor.shared.domain.referral.usecase.GetReferralProgramUseCase
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.permission.Permission
import com.cymetor.shared.review.InAppReviewHandler
import com.cymetor.shared.ui.AppForegroundState
import com.cymetor.shared.usecase.DeviceSensorValuesUpdater
import com.cymetor.shared.usecase.DismissSensorCalibrationDoneUseCase
import com.cymetor.shared.usecase.GetBleSyncableDevicesUseCase
import com.cymetor.shared.usecase.GetDevicesForHomesUseCase
import com.cymetor.shared.usecase.GetDevicesSensorValuesUseCase
import com.cymetor.shared.usecase.GetFocusesUseCase
import com.cymetor.shared.usecase.GetHomeDevicesUseCase
import com.cymetor.shared.usecase.GetHomesLocationUpdateStateUseCase
import com.cymetor.shared.usecase.GetSparklineSensorValuesUseCase
import com.cymetor.shared.usecase.GetWasSettingsShortcutOnboardingShownUseCase
import com.cymetor.shared.usecase.HomesLocationUpdateState
import com.cymetor.shared.usecase.PermissionRequestUseCase
import com.cymetor.shared.usecase.SetSettingsShortcutOnboardingShownUseCase
import com.cymetor.shared.usecase.ShowSensorCalibrationDoneUseCase
import com.cymetor.shared.usecase.SyncState
import com.cymetor.shared.util.intercom.IntercomDelegate
import kotlinx.collections.immutable.mutate
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException
import java.nio.channels.UnresolvedAddressException

class DevicesViewModel(
    intercomDelegate: IntercomDelegate,
) : ViewModel(), KoinComponent, IntercomDelegate by intercomDelegate {

    internal val logger = Logger("DevicesViewModel")

    private val showSensorCalibrationDoneUseCase: ShowSensorCalibrationDoneUseCase by inject()
    private val dismissSensorCalibrationDoneUseCase: DismissSensorCalibrationDoneUseCase by inject()
    internal val getDevicesSensorValuesUseCase: GetDevicesSensorValuesUseCase by inject()
    private val getDevicesForHomesUseCase: GetDevicesForHomesUseCase by inject()
    private val getHomesLocationUpdateStateUseCase: GetHomesLocationUpdateStateUseCase by inject()
    internal val eventTracker: EventTracker by inject()
    private val homeRepository: HomeRepository by inject()
    private val permissionRequestUseCase: PermissionRequestUseCase by inject()
    private val getFocusesUseCase: GetFocusesUseCase by inject()
    internal val deviceSensorValuesUpdater: DeviceSensorValuesUpdater by inject()
    private val getHomeDevicesUseCase: GetHomeDevicesUseCase by inject()
    internal val networkObserver: NetworkObserver by inject()
    private val getBleSyncableDevicesUseCase: GetBleSyncableDevicesUseCase by inject()
    internal val devicePresentationModeRepository: DevicePresentationModeRepository by inject()
    internal val inAppReviewHandler: InAppReviewHandler by inject()
    private val getReferralProgramUseCase: GetReferralProgramUseCase by inject()
    private val dismissReferralProgramUseCase: DismissReferralProgramUseCase by inject()
    private val getWasSettingsShortcutOnboardingShownUseCase: GetWasSettingsShortcutOnboardingShownUseCase by inject()
    private val setSettingsShortcutOnboardingShownUseCase: SetSettingsShortcutOnboardingShownUseCase by inject()
    private val getSparklineSensorValuesUseCase: GetSparklineSensorValuesUseCase by inject()
    private val appForegroundState: AppForegroundState by inject()

    /**
     * Holds each updateState read-modify-write as one step, so two concurrent updates cannot both
     * read the same old state and have one overwrite the other's change.
     */
    private val screenStateMutex = Mutex()

    private val _screenStateFlow = MutableStateFlow(DevicesScreenState())
    val screenStateFlow: StateFlow<DevicesScreenState> = _screenStateFlow

    /**
     * A plain snapshot: changes passed to updateState but not yet applied by their coroutine are
     * not in it.
     */
    val latestScreenState get() = _screenStateFlow.value

    internal var initialized = false
    /**
     * Accessing either router before it is assigned throws UninitializedPropertyAccessException,
     * so the owner must set both before wiring user actions to this view model.
     */
    internal lateinit var router: Router
    internal lateinit var outerRouter: Router
    internal var deviceSensorsJob: Job? = null
    /**
     * getDevices cancels this job before starting a new one, so only one device-list collection
     * runs at a time.
     */
    private var deviceListJob: Job? = null
    private var referralTrackingVariant: String? = null
    /**
     * observeFocuses cancels this job before starting a new one, so only the most recent device
     * list is observed for focus changes.
     */
    private var observeFocusesJob: Job? = null
    internal var sparLineDataJob: Job? = null

    /**
     * Ensures BannerViewedEvent is sent at most once per view model, even though the banner is
     * fetched again each time the app comes to the foreground.
     */
    private var hasSeenReferral = false

    init {
        viewModelScope.launch {
            permissionRequestUseCase.request(Permission.NOTIFICATION)
        }
        viewModelScope.launch {
            // A ready adapter clears syncErrorState; any reported error replaces it, so the screen
            // shows only the latest Bluetooth problem.
            observeBluetoothState(
                onBluetoothReady = {
                    updateState { currentState ->
                        currentState.copy(
                            syncErrorState = null,
                        )
                    }
                },
                onBluetoothErrorState = { bluetoothErrorState: BluetoothErrorState ->
                    updateState { currentState ->
                        currentState.copy(
                            syncErrorState = SyncErrorState(bluetoothErrorState),
                        )
                    }
                },
            )
        }
        viewModelScope.launch {
            deviceSensorValuesUpdater.syncState.collect { syncState: SyncState ->
                // While syncing, each device's sync state and the current step are shown; once idle,
                // the last per-device states stay on the cards.
                updateState { currentState ->
                    currentState.copy(
                        isSyncing = syncState is SyncState.Syncing,
                        syncingStates = (syncState as? SyncState.Syncing)?.deviceSyncStates ?: currentState.syncingStates,
                        syncStep = (syncState as? SyncState.Syncing)?.step,
                    )
                }
            }
        }
        // The use case is called inside the update lambda, so it runs later on viewModelScope
        // while the mutex is held, not during construction.
        updateState {
            it.copy(settingsShortcutOnboardingShown = getWasSettingsShortcutOnboardingShownUseCase.run())
        }
        getDevices()

        viewModelScope.launch {
            // Returning to the foreground fetches the banner again. Going to the background resets
            // it to NotInitialized, so a banner from an earlier session is not shown while the new
            // fetch is pending.
            appForegroundState.appInForeground.collect { isAppInForeground ->
                if (isAppInForeground) {
                    // Here this is the collecting coroutine's scope, so the fetch runs as its
                    // child and is cancelled along with that collection.
                    fetchReferralProgramBannerInfo(this)
                } else {
                    updateState { state ->
                        state.copy(referralProgramBannerState = BannerState.NotInitialized)
                    }
                }
            }
        }
    }

    /**
     * Restarts the device-list collection. Because catch ends the flow, one error sends the screen
     * to the error state and stops further emissions until getDevices is called again.
     */
    fun getDevices() {
        deviceListJob?.cancel()
        deviceListJob = viewModelScope.launch {
            getDevicesForHomesUseCase.flow()
                .catch { throwable ->
                    presentError(throwable)
                }.collect { homesDevicesResponse ->
                    // The flow marks the selected home; onHomes presents it and collects the
                    // sensor values of its devices.
                    onHomes(this, homesDevicesResponse)
                }
        }
    }

    /**
     * Starts two independent children in the given scope. They run concurrently and are cancelled
     * with that scope, so a restarted caller scope drops unfinished work.
     */
    internal fun loadOptionalDevicesData(
        coroutineScope: CoroutineScope,
        deviceSensorValues: List<DeviceSensorValues>,
    ) {
        with(coroutineScope) {
            launch {
                updateDeviceCardExpandedState(deviceSensorValues)
            }
            launch {
                // Only the first calibration-done entry is shown; an empty result sets the field
                // to null and hides the snackbar.
                val done = showSensorCalibrationDoneUseCase.run(deviceSensorValues)
                updateState {
                    it.copy(sensorCalibrationDone = done.firstOrNull())
                }
            }
        }
    }

    /**
     * Returns how many devices the use case reports as BLE-syncable for the home, not a Boolean.
     */
    internal suspend fun isAnyBleDeviceForHome(platformHomeId: String, devices: List<Device>): Int {
        return getBleSyncableDevicesUseCase.run(devices, platformHomeId).size
    }

    /**
     * Only ever adds ids to expandedStates and never removes them; distinct keeps out duplicates.
     * Example: expandedStates [A], devices A, B and C with B stored as Collapsed gives expanded
     * ids [A, C], and the new state is [A, C].
     */
    private fun updateDeviceCardExpandedState(
        deviceSensorValues: List<DeviceSensorValues>,
    ) {
        // Read once, so the whole method uses a single snapshot of the stored presentation modes.
        val presentationModes = devicePresentationModeRepository.presentationModes
        if (deviceSensorValues.size > 1) {
            val expandedDeviceIds = deviceSensorValues.map { it.device.id }.filter {
                // keep only the devices the user has not collapsed
                presentationModes[it] !is DevicePresentationMode.Collapsed
            }
            updateState {
                it.copy(
                    expandedStates = (it.expandedStates + expandedDeviceIds).distinct(),
                )
            }
        } else {
            // Then, expand the first one when there is only one device
            val device = deviceSensorValues.firstOrNull()?.device
            // With an empty list, device is null, so the id check blocks the update. A lone device
            // is expanded unless its stored mode is Collapsed.
            if (presentationModes[device?.id] !is DevicePresentationMode.Collapsed && device?.id != null) {
                updateState {
                    it.copy(
                        expandedStates = (it.expandedStates + device.id).distinct(),
                    )
                }
            }
        }
    }

    /**
     * Example: a SocketTimeoutException is an IOException, so the network-error flag is true; an
     * IllegalStateException sets it to false. Both are logged and both put the screen in the error
     * state.
     */
    internal fun presentError(it: Throwable) {
        // UnresolvedAddressException is not an IOException in the JDK, so it needs its own check.
        // Other failures show the error screen without the network-error flag.
        val shouldShowErrorModal = it is IOException || it is UnresolvedAddressException
        logger.error(
            "Unable to load devices list.",
            mapOf("should_show_error" to shouldShowErrorModal),
            it,
        )
        updateState { currentState ->
            currentState.copy(operationState = OperationState.Error(shouldShowNetworkError = shouldShowErrorModal))
        }
    }

    /**
     * Publishes a snapshot right away, then recomputes it whenever focuses change (the update
     * signal carries no device, so every change recomputes these devices' focuses).
     */
    fun observeFocuses(homeDevices: List<Device>) {
        // Publishes a snapshot first, then cancels the old collection, so focuses of devices from
        // a previous list stop driving updates.
        observeFocusesJob?.cancel()
        updateState {
            it.copy(devicesFocuses = getDevicesFocuses(homeDevices))
        }
        observeFocusesJob = viewModelScope.launch {
            // The collector captures homeDevices, so observeFocuses must be called again whenever
            // the device list changes.
            getFocusesUseCase.updatedFlow().collect(ObserveFocusesCollector(this@DevicesViewModel, homeDevices))
        }
    }

    /**
     * Queries each device in turn. Null or empty focus sets are dropped, so a missing key means no
     * focus. If two devices share an id, associate keeps the last one.
     */
    internal suspend fun getDevicesFocuses(homeDevices: List<Device>): Map<DeviceId, Set<Focus>> = homeDevices
        .associate { device ->
            val set = getFocusesUseCase.run(device.id).orEmpty()
            device.id to set
        }.filterValues { it.isNotEmpty() }

    /**
     * Lists the homes whose devices are all hubs. A home without devices does not count, and a
     * null emission gives an empty list.
     */
    internal fun launchOnlyHubMonitoring(coroutineScope: CoroutineScope) = coroutineScope.launch(Dispatchers.IO) {
        // Runs on Dispatchers.IO until the given scope is cancelled. Example: a home with one hub
        // is listed, a home with a hub and another device is not, and an empty home is not.
        getHomeDevicesUseCase.flow().collect { homeDevices ->
            val hasOnlyHubDevices = homeDevices.orEmpty().filter { home ->
                home.devices.isNotEmpty() && home.devices.all { device -> device.isHub }
            }.map { it.homeName }
            updateState {
                it.copy(
                    homeWithOnlyHub = hasOnlyHubDevices,
                )
            }
        }
    }

    /**
     * Returns before the change is applied. The lambda is suspend and runs while the lock is held,
     * so slow calls inside it delay every other update. It must derive the new state from its
     * argument, because that argument is the latest committed state.
     */
    internal fun updateState(update: suspend (DevicesScreenState) -> DevicesScreenState?) {
        viewModelScope.launch {
            screenStateMutex.withLock {
                val currentState = _screenStateFlow.value
                val newState = update(currentState)
                // A null result leaves the state unchanged and emits nothing; a result equal to
                // the current state also emits nothing, because StateFlow skips equal values.
                if (newState != null) {
                    _screenStateFlow.value = newState
                }
            }
        }
    }

    /**
     * Replaces sparklineData with the result for exactly these ids; data for devices not in the
     * list is dropped.
     */
    internal suspend fun getDevicesSparklineData(devicesId: List<DeviceId>) {
        val result = getSparklineSensorValuesUseCase.run(devicesId)
        updateState { currentState ->
            currentState.copy(
                sparklineData = result,
            )
        }
    }

    internal fun fetchReferralProgramBannerInfo(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            // Failure and NoProgram leave the banner state untouched. After a trip to the
            // background that state stays NotInitialized.
            when (val result = getReferralProgramUseCase.run()) {
                is ReferralProgramResult.Failure,
                is ReferralProgramResult.NoProgram,
                -> {
                    /* skip */
                }
                is ReferralProgramResult.HasProgram -> {
                    // A dismissed program keeps its banner in Hidden; any other program is shown
                    // and counts as viewed for tracking.
                    val balloonState = if (result.referralProgram.isDismissed) {
                        BannerState.Hidden(result.referralProgram.banner)
                    } else {
                        if (!hasSeenReferral) {
                            hasSeenReferral = true
                            eventTracker.track(
                                BannerViewedEvent(
                                    screenUrl = ScreenUrl.HOME_DEVICES,
                                    category = Category.REFERRAL,
                                ),
                            )
                        }
                        BannerState.Visible(result.referralProgram.banner)
                    }
                    updateState {
                        it.copy(
                            referralProgramBannerState = balloonState,
                        )
                    }
                }
            }
        }
    }

    fun toggleDeviceCardExpandedState(deviceId: DeviceId) {
        updateState {
            // A device not in expandedStates counts as collapsed, so its first toggle expands it.
            // The new mode is also stored, so a collapsed card stays collapsed on the next load.
            ToggleDeviceCardExpandedState(deviceId, this)(it)
        }
    }

    /**
     * The Job is returned so the caller can wait for the lookup or cancel it. The state change
     * itself is still queued through updateState.
     */
    fun onSelectedHomeAvailable(): Job {
        return viewModelScope.launch {
            val result = getHomesLocationUpdateStateUseCase.run()
            updateState {
                it.withHomesLocationState(this@DevicesViewModel, result)
            }
        }
    }

    fun onConnectivityHintbarDisplayed(device: Device) {
        eventTracker.track(ConnectivityHintbarDisplayedEvent(device.id.asDeviceType().asTrackingDeviceType()))
    }

    /**
     * Only starts the update; progress comes back through the syncState collection set up in init.
     */
    fun updateDeviceSensorValues() {
        deviceSensorValuesUpdater.update()
    }

    fun onRemindSetHomeLocationState() {
        updateState {
            // The click is tracked inside the lambda, so it is counted only when the state really
            // moves from Remind to Update.
            if (it.homesLocationState == HomesLocationState.Remind) {
                eventTracker.track(SetLocationRemindHintbarClickedEvent)
                it.copy(
                    homesLocationState = HomesLocationState.Update,
                )
            } else {
                // Leave the state unchanged
                null
            }
        }
    }

    /**
     * Hides the snackbar locally, stores the dismissal, then restarts the device-list collection
     * so the data is loaded again.
     */
    fun dismissCalibrationSnackbar(sensorCalibrationDone: SensorCalibrationDone) {
        updateState { it.copy(sensorCalibrationDone = null) }
        dismissSensorCalibrationDoneUseCase.run(sensorCalibrationDone)
        getDevices()
    }

    fun updateGlobalHome(home: Home) {
        viewModelScope.launch {
            // Stores the new selection before getDevices runs, so the restarted collection starts
            // after the selected home is updated.
            homeRepository.updateSelectedHomeId(HomeId.fromCloudId(home.id))
            getDevices()
        }
    }

    fun onDeviceClicked(device: Device, willExpand: Boolean) {
        // A device that still needs setup opens resume onboarding instead of toggling its card,
        // and the tap is tracked as a finish-setup press.
        if (device.isSetupNecessary) {
            eventTracker.track(FinishSetupHintbarPressedEvent(device.type.asTrackingDeviceType()))
            router.goTo(
                Destination.RESUME_ONBOARDING,
                listOf(
                    Destination.Argument.HOME_ID to device.home.id,

                    Destination.Argument.DEVICE_TYPE_NAME to device.type,
                    Destination.Argument.SERIAL_NUMBER to device.id.serialNumber,
                    Destination.Argument.DEVICE_NAME to device.name,
                ),
            )
        } else {
            if (willExpand) {
                // Only expansions are tracked. A device with no sensor values in the current state
                // is reported with UNKNOWN.
                val iaqRating = screenStateFlow.value.devicesSensorValues[device.id]?.iaqRating ?: IaqRating.UNKNOWN
                eventTracker.track(DeviceCardExpandEvent(iaqRating.asDeviceAirQualityRating(), device.type.asTrackingDeviceType()))
            }
        }
    }

    fun onSensorClicked(device: Device, sensorValue: SensorValue) {
        trackDeviceSensorSelectEvent(sensorValue, device.type)
        // Opens the sensor detail through outerRouter with a one-day span and no timestamp.
        outerRouter.goTo(
            Destination.DEVICE_SENSOR,
            listOf(
                Destination.Argument.DEVICE_ID to device.id,
                Destination.Argument.SENSOR_TYPE to sensorValue.sensorType,
                Destination.Argument.SENSOR_CONTRIBUTE_AIR_RATING to sensorValue.isAirRatingSensor,
                Destination.Argument.TIME_SPAN to TimeSpan.DAY,
                Destination.Argument.TIME_STAMP to null,
            ),
        )
    }

    fun onRadonLongTermClicked(device: Device, sensorValue: SensorValue, daysOfData: Int) {
        trackDeviceSensorSelectEvent(sensorValue, device.type)
        // Example: 5 days gives DAY, 7 and 29 give WEEK, 30 and 364 give MONTH, and 365 or more
        // gives YEAR. A negative count falls through to YEAR.
        val timeSpan: TimeSpan = when (daysOfData) {
            in 0 until 7 -> TimeSpan.DAY
            in 7 until 30 -> TimeSpan.WEEK
            in 30 until 365 -> TimeSpan.MONTH
            else -> TimeSpan.YEAR
        }
        // The chart always opens on RADON_SHORT_TERM_AVG, whatever the clicked sensor's type; only
        // the air-rating flag comes from sensorValue.
        outerRouter.goTo(
            Destination.DEVICE_SENSOR,
            listOf(
                Destination.Argument.DEVICE_ID to device.id,
                Destination.Argument.SENSOR_TYPE to SensorType.RADON_SHORT_TERM_AVG,
                Destination.Argument.SENSOR_CONTRIBUTE_AIR_RATING to sensorValue.isAirRatingSensor,
                Destination.Argument.TIME_SPAN to timeSpan,
                Destination.Argument.TIME_STAMP to null,
            ),
        )
    }

    fun onAddDeviceClicked() {
        // The start event is sent before the home lookup, so it is also sent when the flow falls
        // back to adding a home.
        trackAddDeviceStartEvent()
        viewModelScope.launch {
            val homeId = homeRepository.getSelectedHomeId()
            // With no selected home, onboarding cannot start, so the user is sent to add a home
            // instead.
            if (homeId == null) {
                logger.error("Can't open addDevice when selectedHome is null. Redirect to add home screen.")
                onAddHomeClicked()
            } else {
                router.goTo(
                    Destination.START_ONBOARDING,
                    listOf(Destination.Argument.HOME_ID to homeId.toString()),
                )
            }
        }
    }

    private fun trackAddDeviceStartEvent() {
        eventTracker.track(AddDeviceStartEvent)
    }

    fun onAddHomeClicked() {
        router.goTo(Destination.ADD_HOME)
    }

    fun onECommerceClicked() {
        router.goTo(Destination.BOTTOM_SHEET_WEB_VIEW, listOf(Destination.Argument.URL_NAME to UrlName.ECOMMERCE))
    }

    fun showDeviceSettingsDetail(deviceId: String) {
        // The string is taken as a serial number to derive the device type for tracking; the same
        // id string is passed on as the destination argument.
        eventTracker.track(ConnectivityHintbarSelectedEvent(DeviceType.fromSerialNumber(deviceId).asTrackingDeviceType()))
        router.goTo(
            Destination.SETTINGS_DEVICE_DETAIL_BOTTOM_SHEET,
            listOf(Destination.Argument.DEVICE_ID to deviceId),
        )
    }

    /**
     * Opens the same bottom sheet as showDeviceSettingsDetail but passes a DeviceId and sends a
     * different event.
     */
    fun onSettingsButtonClicked(deviceId: DeviceId) {
        eventTracker.track(DeviceSettingsDetailsFromDeviceListShortcutScreenViewEvent())
        router.goTo(
            Destination.SETTINGS_DEVICE_DETAIL_BOTTOM_SHEET,
            listOf(Destination.Argument.DEVICE_ID to deviceId),
        )
    }

    fun onFirmwareUpdateHintbarClicked(device: Device, firmwareVersion: FirmwareVersion) {
        eventTracker.track(ScreenViewEvent(ScreenUrl.FIRMWARE_UPDATE))
        router.goTo(
            Destination.SETTINGS_FIRMWARE_UPDATE,
            listOf(
                Destination.Argument.HOME_ID to device.home.id,
                Destination.Argument.DEVICE_TYPE_NAME to device.type,
                Destination.Argument.SERIAL_NUMBER to device.id.serialNumber,
                Destination.Argument.DEVICE_NAME to device.name,
                Destination.Argument.FIRMWARE_VERSION to Json.encodeToString(firmwareVersion),
            ),
        )
    }

    fun onFocusDetailsClicked(
        focus: Focus,
        device: Device,
        timeSpan: TimeSpan,
    ) {
        // SLEEP opens its own detail through outerRouter; every other focus opens the focus detail
        // through router.
        if (focus == Focus.SLEEP) {
            onSleepDetailsClicked(device)
            return
        }
        eventTracker.track(ScreenViewEvent(ScreenUrl.FOCUS_DETAILS))
        router.goTo(
            Destination.FOCUS_DETAIL,
            listOf(
                Destination.Argument.SERIAL_NUMBER to device.id,
                Destination.Argument.FOCUS_ID to focus,
                Destination.Argument.TIME_SPAN to timeSpan,
            ),
        )
    }

    private fun onSleepDetailsClicked(device: Device) {
        eventTracker.track(ScreenViewEvent(ScreenUrl.SLEEP_DETAILS))
        // The device's room name is passed under the device-name argument.
        outerRouter.goTo(
            Destination.SLEEP_DETAIL,
            listOf(
                Destination.Argument.SERIAL_NUMBER to device.id.serialNumber,
                Destination.Argument.DEVICE_NAME to device.roomName,
            ),
        )
    }

    fun onRavenRadonLearMoreClicked() {
        eventTracker.track(
            ScreenViewEvent(ScreenUrl.RAVEN_RADON_LEARN_MORE),
        )
        router.goTo(Destination.RAVEN_RADON_LEARN_MORE)
    }

    fun onAirPurifierControlClicked(deviceId: DeviceId, deviceName: String) {
        outerRouter.goTo(
            Destination.AIR_PURIFIER_CONTROL,
            listOf(
                Destination.Argument.SERIAL_NUMBER to deviceId.serialNumber,
                Destination.Argument.DEVICE_NAME to deviceName,
            ),
        )
    }

    fun displayCalibrationInfo(data: DeviceOnboardingHintBar) {
        // DisabledSensors opens the 0-day page. EnabledSensors opens the 3-day page if any sensors
        // are listed, otherwise the 7-day page if radon days are left, and otherwise nothing. Any
        // other hint bar opens nothing.
        val screenUrlName: UrlName? = when (data) {
            is DeviceOnboardingHintBar.DisabledSensors -> {
                UrlName.CALIBRATION_0_DAY
            }

            is DeviceOnboardingHintBar.EnabledSensors -> {
                when {
                    data.sensors.isNotEmpty() -> {
                        UrlName.CALIBRATION_3_DAYS
                    }

                    data.radonCalibratingDaysLeft != null -> {
                        UrlName.CALIBRATION_7_DAYS
                    }

                    else -> {
                        null
                    }
                }
            }

            else -> {
                null
            }
        }
        screenUrlName?.let {
            router.goTo(Destination.BOTTOM_SHEET_WEB_VIEW, listOf(Destination.Argument.URL_NAME to screenUrlName))
        }
    }

    fun displayCalibrationDoneInfo(sensorType: CalibratingSensorType) {
        // The when is an exhaustive expression, so a new CalibratingSensorType will not compile
        // until it gets a page here.
        val screenUrlName = when (sensorType) {
            CalibratingSensorType.RADON -> UrlName.CALIBRATION_DONE_RADON
            CalibratingSensorType.CO2 -> UrlName.CALIBRATION_DONE_CO2
            CalibratingSensorType.VOC -> UrlName.CALIBRATION_DONE_VOC
        }
        router.goTo(Destination.BOTTOM_SHEET_WEB_VIEW, listOf(Destination.Argument.URL_NAME to screenUrlName))
    }

    /**
     * Only navigates; the location state is not changed here.
     */
    fun navigateToSetLocationScreen(homeId: String) {
        router.goTo(
            Destination.SET_HOME_LOCATION,
            listOf(Destination.Argument.HOME_ID to homeId),
        )
    }

    fun navigateToSettingsScreen() {
        outerRouter.goTo(
            Destination.SETTINGS,
        )
    }

    fun onInAppReviewShown() {
        viewModelScope.launch {
            // Registers the request before tracking it, then clears the open-review flag so the
            // prompt is not requested again from this state.
            inAppReviewHandler.registerReviewRequest()
            eventTracker.track(InAppReviewReviewPossiblyRequestedEvent)
            updateState { currentState ->
                currentState.withOpenAppReview(false)
            }
        }
    }

    /**
     * The banner click and the gift icon both lead to the referral screen through outerRouter;
     * only the tracked event type differs.
     */
    fun onReferralBalloonClicked() {
        eventTracker.track(
            BannerClickedEvent(
                screenUrl = ScreenUrl.HOME_DEVICES,
                category = Category.REFERRAL,
                variant = referralTrackingVariant,
            ),
        )

        goToReferral()
    }

    fun onReferralIconClicked() {
        eventTracker.track(
            ButtonClickedEvent(
                screenUrl = ScreenUrl.HOME_DEVICES,
                category = Category.REFERRAL,
                label = "gift_button",
                variant = referralTrackingVariant,
                properties = emptyMap(),
            ),
        )

        goToReferral()
    }

    fun onReferralBannerDismissed(banner: ReferralBanner) {
        // The banner is hidden before the server call. If dismissing fails, the failure is only
        // logged and the banner stays hidden locally; the close event is sent only on success.
        updateState { it.copy(referralProgramBannerState = BannerState.Hidden(referralBanner = banner)) }
        viewModelScope.launch {
            runCatching {
                dismissReferralProgramUseCase.run()
            }
                .onSuccess {
                    eventTracker.track(
                        BannerClosedEvent(
                            screenUrl = ScreenUrl.HOME_DEVICES,
                            category = Category.REFERRAL,
                            variant = referralTrackingVariant,
                        ),
                    )
                }
                .onFailure {
                    logger.error("Failed to dismiss referral program.", it)
                }
        }
    }

    private fun goToReferral() {
        outerRouter.goTo(Destination.REFERRAL)
    }

    /**
     * Updates the screen first, then stores the flag, so the onboarding is not shown again on
     * later launches.
     */
    fun onSettingsShortcutOnboardingShown() {
        updateState {
            it.copy(settingsShortcutOnboardingShown = true)
        }
        setSettingsShortcutOnboardingShownUseCase.run()
    }

    private fun trackDeviceSensorSelectEvent(sensorValue: SensorValue, deviceType: DeviceType) {
        val sensorEventSensor = sensorValue.sensorType.asDeviceSensorSelectEventTrackingSensor()
        val airQualityRating = sensorValue.iaqRating?.asSensorAirQualityRating()
        // The event is skipped if the sensor has no tracking mapping or no rating; the navigation
        // that follows still happens.
        if (sensorEventSensor != null && airQualityRating != null) {
            eventTracker.track(
                DeviceSensorSelectEvent(
                    sensorSelected = sensorEventSensor,
                    sensorAirQualityRating = airQualityRating,
                    sensorContributing = sensorValue.isAirRatingSensor,
                    trackingDeviceType = deviceType.asTrackingDeviceType(),
                ),
            )
        }
    }

    fun onScreenView() {
        eventTracker.track(ScreenViewEvent(ScreenUrl.HOME_DEVICES))
    }

    /**
     * Sets None whatever the current state is, including Update.
     */
    fun dismissRemindSetLocation() {
        updateState {
            it.copy(
                homesLocationState = HomesLocationState.None,
            )
        }
    }
}
