/*
 * Runs one background sensor sync at a time, publishing its progress through syncState. After
 * update claims the running flag, a coroutine clears the per-device states, holds the shared mutex
 * and loads the account, the selected home and the active devices. It then syncs the BLE-capable
 * devices and refreshes stored sensor values for every active device. Each Syncing snapshot
 * combines syncStep with the deviceSyncStates map. endOfSync or the failure path sets the state
 * back to Idle and clears the running flag, so the next update can start.
 */
package com.cymetor.shared.usecase

import com.cymetor.analytics.EventTracker
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.ActiveDevicesRepository
import com.cymetor.shared.domain.DeviceSensorValuesRepository
import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.util.FwUpdateAndSampleSyncMutex
import com.cymetor.shared.util.concurrency.ConcurrentMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class DeviceSensorValuesUpdaterImpl(
    private val mutex: FwUpdateAndSampleSyncMutex,
) : DeviceSensorValuesUpdater, KoinComponent {
    /**
     * SupervisorJob keeps one failed sync coroutine from cancelling the scope, so later update
     * calls can still launch on it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val activeDevicesRepository: ActiveDevicesRepository by inject()
    private val deviceSensorValuesRepository: DeviceSensorValuesRepository by inject()
    private val userRepository: UserRepository by inject()
    private val homeRepository: HomeRepository by inject()
    private val getBleSyncableDevicesUseCase: GetBleSyncableDevicesUseCase by inject()

    internal val multiSearchBleDeviceUseCase: MultiSearchBleDeviceUseCase by inject()
    internal val checkBleConnectionUseCase: CheckBleConnectionUseCase by inject()
    internal val eventTracker: EventTracker by inject()

    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)
    override val syncState: StateFlow<SyncState> = _syncState

    /**
     * Per-device progress for the current run, keyed by device id; it is cleared at the start of
     * each run, and getLatest supplies the snapshot that updateSyncStates publishes.
     */
    internal val deviceSyncStates: ConcurrentMap<DeviceId, DeviceSyncState> = ConcurrentMap()

    internal var syncStep: SyncStep = SyncStep.Idle

    internal val logger = Logger("DeviceSensorValuesUpdater")


    override fun update(): Boolean {
        return update(DeviceFilter.All)
    }

    override fun update(deviceFilter: DeviceFilter): Boolean {
        // Only the caller whose compareAndSet moves the flag from false to true launches a sync. A
        // true result means a sync was started, not that it succeeded.
        if (!isSyncRunning.compareAndSet(false, true)) {
            logger.info("A sync is already running, skipping this one.")
            return false
        }

        coroutineScope.launch {
            // Clearing before the first publish keeps states from the previous run out of the new
            // Searching snapshot.
            deviceSyncStates.clear()
            syncStep = SyncStep.Searching
            updateSyncStates()
            // The lock is taken before the try, so the finally block only unlocks a mutex this run
            // holds, and it is held until the whole run, including downloadData, is over.
            mutex.lock()
            try {
                // A missing account id goes to the catch below, which sets Idle and clears the
                // running flag.
                val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
                val selectedHomeId = homeRepository.getSelectedHomeId()?.toString()
                val activeDevices = activeDevicesRepository.getLatestActiveDevices(accountId).sorted()
                val bleSyncableDevices = getBleSyncableDevicesUseCase.run(activeDevices, selectedHomeId).sorted()
                logger.info(
                    """
                    Starting sync.
                    """.trimIndent(), mapOf(
                        "account_id" to accountId,
                        "selected_home_id" to selectedHomeId,
                        "active_devices" to activeDevices,
                        "ble_devices_and_recorded_dates" to bleDevicesAndRecordedDates(accountId, bleSyncableDevices)
                    )
                )
                // With no BLE-syncable devices the run skips straight to downloadData.
                if (bleSyncableDevices.isNotEmpty()) {
                    logger.info(
                        """
                    Found BLE devices to sync.
                    """.trimIndent(), mapOf("ble_device_ids" to bleSyncableDevices.map { device -> device.id })
                    )
                    val isDeviceUpToDateMap = getIsDeviceUpToDateMap(accountId, bleSyncableDevices)
                    downloadDataAndUploadSamples(
                        accountId,
                        activeDevices,
                        bleSyncableDevices,
                        isDeviceUpToDateMap,
                        deviceFilter
                    )
                }

                // This step runs whether or not the BLE step did anything. downloadData catches
                // its own errors, so a failure there still reaches the end-of-sync logging.
                downloadData(accountId = accountId, activeDevices = activeDevices)

                logger.info(
                    """
                    End sync.
                    """.trimIndent(), mapOf(
                        "ble_devices_and_recorded_dates" to bleDevicesAndRecordedDates(accountId, bleSyncableDevices)
                    )
                )
                // onEmpty sets SearchEnded and calls endOfSync itself, so this check keeps
                // endOfSync from running a second time in that case.
                if (syncStep !is SyncStep.SearchEnded){
                    endOfSync()
                }
            } catch (e: Throwable) {
                logger.error("The whole sync operation failed.", e)
                updateIdleState()
                isSyncRunning.value = false
            } finally {
                mutex.unlock()
            }
        }
        return true
    }

    /**
     * The final Syncing snapshot is published first. Idle is then set in a separately launched
     * coroutine, while the running flag is cleared right away, so a new update may be accepted
     * before Idle is applied.
     */
    private fun endOfSync() {
        updateSyncStates()

        coroutineScope.launch {
            updateIdleState()
        }

        isSyncRunning.value = false
    }

    private fun updateIdleState() {
        logger.info("Setting sync states to SyncState.Idle.")
        _syncState.value = SyncState.Idle
    }

    internal fun updateSyncStates() {
        val latest = deviceSyncStates.getLatest()
        logger.info(
            """
            Updating states with latest device sync values.
            """.trimIndent(), mapOf(
                "device_sync_states" to latest
            )
        )
        // Each emission pairs the current step with a fresh copy of the per-device states.
        _syncState.value = SyncState.Syncing(syncStep, latest)
    }

    /**
     * Each per-device change stores the new state and then republishes the whole snapshot.
     */
    internal fun updateSyncState(deviceId: DeviceId, deviceSyncState: DeviceSyncState) {
        deviceSyncStates.set(deviceId, deviceSyncState)
        updateSyncStates()
    }

    /**
     * Download historical data and upload to backend.
     * All of this is wrapped in a SupervisorScope, so if a download fails, the entire process will not fail and we can just keep
     * uploading the other samples.
     *
     * @param accountId The account ID to use.
     * @param activeDevices The currently-active devices in the account.
     * @param bleSyncableDevices The devices that we can attempt to sync via BLE.
     * @param isDeviceUpToDateMap A mapping of whether the device is up to date or not.
     * @param deviceFilter A filter to determine which devices to sync.
     */
    private suspend fun downloadDataAndUploadSamples(
        accountId: AccountId,
        activeDevices: List<Device>,
        bleSyncableDevices: List<Device>,
        isDeviceUpToDateMap: Map<DeviceId, Boolean>,
        deviceFilter: DeviceFilter
    ) {
        // The helper collects the devices that failed; only whether the list is empty is checked
        // here.
        val deviceIdsWeFailedToUpload = mutableListOf<Device>()
        // supervisorScope waits for every child, and a failing child does not cancel its siblings.
        supervisorScope {
            downloadDataAndUploadSamples(
                bleSyncableDevices,
                deviceIdsWeFailedToUpload,
                this@DeviceSensorValuesUpdaterImpl,
                accountId,
                activeDevices,
                isDeviceUpToDateMap,
                deviceFilter
            )
        }

        logger.info("Finished syncing devices.")
        // After any failure the run waits TIME_BEFORE_NEXT_DOWNLOAD before returning, still
        // holding the mutex, so downloadData starts only after that wait.
        if (deviceIdsWeFailedToUpload.isEmpty()) return

        delay(TIME_BEFORE_NEXT_DOWNLOAD)
    }

    /**
     * Reports a finished search with zero devices in reach and ends the sync. A null or
     * greater-than-one count waits 5 s first: 1 gives no wait, 3 waits 5 s, null waits 5 s.
     */
    internal suspend fun onEmpty(numberOfDevices: Int? = null) {
        syncStep = SyncStep.SearchEnded(devicesInReach = 0)
        updateSyncStates()
        if(numberOfDevices == null || numberOfDevices > 1) {
            delay(5000L)
        }
        endOfSync()
    }

    /**
     * A new SynchronizeDeviceUseCase is resolved from Koin on each call with deviceId as its
     * parameter, and its state flow is returned to the caller.
     */
    internal suspend fun attemptBleSync(deviceId: DeviceId, logArgs: Map<String,String>): Flow<DeviceSyncState> {
        logger.info("Syncing device.", logArgs)
        return get<SynchronizeDeviceUseCase>{ parametersOf(deviceId) }.run()
    }

    /**
     * Errors are logged and swallowed, so a failed refresh never fails the calling sync.
     */
    internal suspend fun downloadData(accountId: AccountId, activeDevices: List<Device>) {
        logger.info("Updating device sensor values.")
        try {
            deviceSensorValuesRepository.updateDeviceSensorValues(
                activeDevices = activeDevices,
                accountId = accountId,
            )
        } catch (e: Throwable) {
            logger.error("Failed to update device sensor values.", e)
        }
    }

    /**
     * Maps each device id to the time of its last recorded values, which may be null. It is used
     * only for the start and end log entries.
     */
    private suspend fun bleDevicesAndRecordedDates(
        accountId: AccountId,
        bleDevices: List<Device>
    ): Map<DeviceId, LocalDateTime?> =
        deviceSensorValuesRepository
            .getDeviceSensorValues(bleDevices, accountId)
            .associate { it.device.id to it.recorded }

    /**
     * true means the stored latest values count as recent enough. As with associate in general, if
     * a device id repeats, the last entry wins.
     */
    private suspend fun getIsDeviceUpToDateMap(
        accountId: AccountId,
        bleDevices: List<Device>
    ): Map<DeviceId, Boolean> =
        deviceSensorValuesRepository
            .getDeviceSensorValues(bleDevices, accountId)
            .associate { it.device.id to it.areLatestValuesRecentEnough }
}
