/*
 * Drives the sleep details screen for one device. At start a coroutine reads the device's
 * measurement start and data path once, then collects the updater's sync state. Each change
 * rebuilds the snackbar of a presented screen, and a change into Idle asks for a throttled
 * refresh. Sleep hours live in SleepHoursStateHolder. Each of its state changes, and each refresh
 * that passes the 60-second throttle, turns its get-hours result into an error screen or into a
 * sleep conditions fetch for that window. The snackbar shows only for devices on the BLE data path
 * whose data is missing for the current moment.
 */
package com.cymetor.shared.ui.screen.sleep

import com.cymetor.lib.logging.Logger
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import com.cymetor.analytics.ClickSleepDetailsBarEvent
import com.cymetor.analytics.EnterSleepDetailsEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.mvvm.StatefulViewModel
import com.cymetor.mvvm.state
import com.cymetor.shared.converter.asBeginInstant
import com.cymetor.shared.converter.asEndInstant
import com.cymetor.shared.domain.SleepConditionsRepository
import com.cymetor.shared.domain.SleepHours
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.GetSleepConditionsResult
import com.cymetor.shared.domain.model.SleepConditionDetail
import com.cymetor.shared.ui.screen.focuses.focusSelection.GetSleepHoursState
import com.cymetor.shared.ui.screen.focuses.focusSelection.SetSleepHoursState
import com.cymetor.shared.ui.screen.focuses.focusSelection.SleepHoursState
import com.cymetor.shared.usecase.DeviceSensorValuesUpdater
import com.cymetor.shared.usecase.DeviceSyncState
import com.cymetor.shared.usecase.GetDeviceUseCase
import com.cymetor.shared.usecase.SleepHoursStateHolder
import com.cymetor.shared.usecase.SleepHoursStateOperations
import com.cymetor.shared.usecase.SyncState
import com.cymetor.shared.util.dateTime.now
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

private val logger = Logger("SleepDetailsViewModel")
/**
 * Minimum gap between two refreshSleepConditions() calls that go on to fetch; a refresh at t
 * blocks later calls until exactly t + 60 s.
 */
private val syncEverySeconds = 60.toDuration(DurationUnit.SECONDS)

class SleepDetailsViewModel(
    private val deviceId: DeviceId,
    val deviceName: String,
) : StatefulViewModel(),
    SleepHoursStateOperations,
    KoinComponent {

    private val sleepDetailsDataChecker: SleepDetailsDataChecker = get()

    private val getDeviceUseCase: GetDeviceUseCase = get()

    private val sleepConditionsRepository: SleepConditionsRepository = get { parametersOf(deviceId.serialNumber) }

    private val eventTracker: EventTracker = get()

    private val deviceSensorValuesUpdater: DeviceSensorValuesUpdater = get()

    // Seeded with the updater's current value so that only a later change into Idle counts as a
    // completed sync.
    internal var syncState: SyncState = deviceSensorValuesUpdater.syncState.value

    // Holds now until the init coroutine reads the device's measurement start; snackbars computed
    // before that use this default.
    internal var measurementStartedInstant: Instant = now()

    // Null until the device is read; while it is null or false, createSyncStateSnackbar returns
    // HIDDEN.
    private var isBleDataPath: Boolean? = null

    // Time of the last refresh that passed the throttle; null means the next call always proceeds.
    private var lastRefreshInstant: Instant? = null

    // Every hours state change, with its first argument ignored, goes through
    // onSleepHoursStateChanged, which fetches conditions without the throttle.
    private val sleepHoursStateHolder = SleepHoursStateHolder(
        binder = binder,
        coroutineScope = viewModelScope,
        deviceId = deviceId,
        deviceName = deviceName,
        onStateChange = { _, state -> onSleepHoursStateChanged(state) },
    )

    // Starts as Loading and is replaced by each hours or conditions result; retries set it back to
    // Loading before fetching again.
    var screenState: SleepDetailsScreenState by state(SleepDetailsScreenState.Loading)
        internal set

    init {
        viewModelScope.launch {
            // The device flow is read twice with first(); a device without measurementStarted
            // falls back to now, and a missing device leaves isBleDataPath null.
            measurementStartedInstant = getDeviceUseCase.flow(deviceId).first()?.measurementStarted
                ?: now()
            isBleDataPath = getDeviceUseCase.flow(deviceId).first()?.isOnBleDatapath()
            // Each new sync state is stored before anything else, so fetches that finish later
            // build their snackbar from it.
            deviceSensorValuesUpdater.syncState.collect { newSyncState ->
                val oldSyncState = syncState
                syncState = newSyncState
                // Only a presented screen carries a snackbar, so loading and error screens are
                // left as they are.
                when (val oldScreenState = screenState) {
                    is SleepDetailsScreenState.ErrorScreen,
                    is SleepDetailsScreenState.Loading,
                    is SleepDetailsScreenState.NetworkErrorScreen, -> Unit
                    is SleepDetailsScreenState.PresentingSleepCondition -> {
                        screenState =
                            oldScreenState.copy(
                                syncStateSnackbar = createSyncStateSnackbar(
                                    details = oldScreenState.sleepConditions.details,
                                    syncState = newSyncState,
                                    measurementStartedInstant = measurementStartedInstant,
                                    lastKnownMeasurementInstant = oldScreenState.sleepConditions.endInstant,
                                ),
                            )
                    }
                }

                // Refresh only on the change into Idle, e.g. Syncing to Idle, not on repeated Idle
                // values; refreshSleepConditions() still applies its 60-second throttle.
                if (newSyncState == SyncState.Idle && oldSyncState != SyncState.Idle) {
                    logger.info("Sync is done; pulling sleep conditions from cloud.")
                    refreshSleepConditions()
                }
            }
        }
    }

    // Exposes the holder's current set-sleep-hours state, or null when the holder has none.
    val setSleepHoursState: SetSleepHoursState? get() = sleepHoursStateHolder.state.setSleepHoursState

    // A visible snackbar needs both that the checker finds no data for the current moment and that
    // the device is on the BLE data path; every other case returns HIDDEN.
    internal fun createSyncStateSnackbar(
        details: Map<Instant, List<SleepConditionDetail>>,
        syncState: SyncState?,
        measurementStartedInstant: Instant,
        lastKnownMeasurementInstant: Instant,
    ): SyncStateSnackbar {
        if (sleepDetailsDataChecker.hasDataForNow(
                details = details,
                measurementStartedInstant = measurementStartedInstant,
                endInstant = lastKnownMeasurementInstant,
            ).not() && isBleDataPath == true
        ) {
            // Idle means no sync is running, so missing data shows as NOT_SYNCED. During a sync,
            // this device's own entry decides. A null sync state hides the snackbar.
            return when (syncState) {
                SyncState.Idle -> SyncStateSnackbar.NOT_SYNCED
                is SyncState.Syncing -> createSyncStateSnackbar(
                    syncState = syncState.deviceSyncStates[deviceId],
                )
                null -> SyncStateSnackbar.HIDDEN
            }
        }
        return SyncStateSnackbar.HIDDEN
    }

    // Preparing, searching or syncing show SYNCING, NotFound or Failed show ERROR, a null entry
    // for this device shows NOT_SYNCED, and any other state hides the snackbar.
    private fun createSyncStateSnackbar(syncState: DeviceSyncState?) = when (syncState) {
        DeviceSyncState.Preparing, DeviceSyncState.Searching, is DeviceSyncState.Syncing -> SyncStateSnackbar.SYNCING
        DeviceSyncState.NotFound, DeviceSyncState.Failed -> SyncStateSnackbar.ERROR
        null -> SyncStateSnackbar.NOT_SYNCED
        else -> SyncStateSnackbar.HIDDEN
    }

    override fun requestSetSleepSchedule(beginHour: Int, endHour: Int) {
        sleepHoursStateHolder.requestSetSleepSchedule(beginHour = beginHour, endHour = endHour)
    }

    override fun setSleepSchedule(
        oldBeginHour: Int,
        oldEndHour: Int,
        oldIsNotificationEnabled: Boolean,
        newBeginHour: Int,
        newEndHour: Int,
        newIsNotificationEnabled: Boolean,
    ) {
        sleepHoursStateHolder.setSleepSchedule(
            oldBeginHour = oldBeginHour,
            oldEndHour = oldEndHour,
            oldIsNotificationEnabled = oldIsNotificationEnabled,
            newBeginHour = newBeginHour,
            newEndHour = newEndHour,
            newIsNotificationEnabled = newIsNotificationEnabled,
        )
    }

    override fun dismissSetSleepSchedule() {
        sleepHoursStateHolder.dismissSetSleepSchedule()
    }

    override fun onResume() {
        sleepHoursStateHolder.onResume()
    }

    // Reloads sleep hours in the view model scope; the retry callback of the hours error screens
    // calls this to start over.
    fun onStart() {
        viewModelScope.launch {
            sleepHoursStateHolder.fetchSleepHoursState()
        }
    }

    fun trackBarClick() {
        viewModelScope.launch {
            eventTracker.track(ClickSleepDetailsBarEvent)
        }
    }

    // Throttled refresh that reuses the holder's current hours state instead of loading hours
    // again; calls at t and t + 30 s fetch once, and a call at t + 60 s fetches again.
    internal fun refreshSleepConditions() {
        val lastRefreshInstant = lastRefreshInstant
        val instant = now()
        if (lastRefreshInstant != null) {
            if (lastRefreshInstant + syncEverySeconds > instant) {
                return
            }
        }
        // The timestamp is stored before the hours state is checked, so a call that finds no
        // get-hours result still starts a new 60-second window.
        this.lastRefreshInstant = instant
        onSleepHoursStateChanged(sleepHoursStateHolder.state)
    }

    private fun onSleepHoursStateChanged(state: SleepHoursState) {
        // States without a get-hours result are ignored and leave the screen unchanged.
        state.getSleepHoursState?.let { refreshSleepConditions(it) }
    }

    private fun refreshSleepConditions(getSleepHoursState: GetSleepHoursState) {
        // The enter event is tracked on every pass, including each sync-driven refresh and each
        // hours change.
        eventTracker.track(EnterSleepDetailsEvent)

        // Hours errors retry by reloading sleep hours, while condition errors retry only the
        // conditions fetch with the same hours.
        val onRetry = {
            screenState = SleepDetailsScreenState.Loading
            onStart()
        }
        when (getSleepHoursState) {
            is GetSleepHoursState.UnexpectedError -> {
                screenState =
                    SleepDetailsScreenState.ErrorScreen(onRetry = onRetry)
            }
            is GetSleepHoursState.NetworkError -> {
                screenState = SleepDetailsScreenState.NetworkErrorScreen(onRetry = onRetry)
            }
            is GetSleepHoursState.Current -> {
                fetchSleepConditions(getSleepHoursState)
            }
        }
    }

    // Turns the begin and end hours into instants through the converters and loads conditions for
    // that window; the current screen state stays until the result arrives.
    private fun fetchSleepConditions(getSleepHoursState: GetSleepHoursState.Current) {
        val sleepHours = SleepHours(
            beginHour = getSleepHoursState.beginHour,
            endHour = getSleepHoursState.endHour,
        )

        viewModelScope.launch {
            when (
                val result = sleepConditionsRepository.getSleepConditions(
                    beginInstant = sleepHours.asBeginInstant(),
                    endInstant = sleepHours.asEndInstant(),
                )
            ) {
                is GetSleepConditionsResult.Success -> {
                    // The snackbar uses the sync state and measurement start known at this moment,
                    // with the conditions' own endInstant as the last known measurement.
                    screenState =
                        SleepDetailsScreenState.PresentingSleepCondition(
                            sleepConditions = result.sleepConditions,
                            isNotificationEnabled = getSleepHoursState.isNotificationEnabled,
                            syncStateSnackbar = createSyncStateSnackbar(
                                details = result.sleepConditions.details,
                                syncState = syncState,
                                measurementStartedInstant = measurementStartedInstant,
                                lastKnownMeasurementInstant = result.sleepConditions.endInstant,
                            ),
                        )
                }
                is GetSleepConditionsResult.NetworkError -> {
                    screenState =
                        SleepDetailsScreenState.NetworkErrorScreen(onRetry = {
                            screenState = SleepDetailsScreenState.Loading
                            fetchSleepConditions(getSleepHoursState)
                        })
                }
                is GetSleepConditionsResult.NoData, is GetSleepConditionsResult.UnexpectedError -> {
                    // NoData is shown as the generic error screen, and its retry repeats the fetch
                    // with the same hours after showing Loading.
                    screenState =
                        SleepDetailsScreenState.ErrorScreen(onRetry = {
                            screenState = SleepDetailsScreenState.Loading
                            fetchSleepConditions(getSleepHoursState)
                        })
                }
            }
        }
    }
}
