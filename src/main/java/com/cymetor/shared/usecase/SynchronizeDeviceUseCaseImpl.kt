/*
 * Runs one synchronization pass for a single device and reports it as a stream of DeviceSyncState
 * values. run launches a coroutine that does these steps in order: fetch the account id, check
 * eligibility, record whether a firmware update is available, store the latest values, sync and
 * upload samples, then apply default values. A failing guard emits Failed and ends the pass. Every
 * step publishes through the shared synchronizeState, and its initial null is filtered out of the
 * returned flow.
 */
package com.cymetor.shared.usecase

import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.events.sync.SyncLatestValuesFetchedEvent
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.domain.DeviceDefaultValueRepository
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.LatestValuesRepository
import com.cymetor.shared.domain.LatestValuesResult
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.FirmwareUpdateAvailable
import com.cymetor.shared.domain.model.LatestValues
import com.cymetor.shared.util.increaseProgress
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SynchronizeDeviceUseCaseImpl(private val deviceId: DeviceId) : KoinComponent,
    SynchronizeDeviceUseCase {

    private val logger = Logger("SynchronizeDeviceUseCaseImpl")

    private val deviceDefaultValueRepository by inject<DeviceDefaultValueRepository>()
    private val latestValuesRepository by inject<LatestValuesRepository>()
    private val userRepository by inject<UserRepository>()
    private val isDatapathBleUseCase: IsDatapathBleUseCase by inject()
    private val devicesRepository: DevicesRepository by inject()
    private val checkFirmwareUpdateUseCase: CheckFirmwareUpdateUseCase by inject()

    private val eventTracker: EventTracker by inject()

    /**
     * Passed to every log call here so entries can be matched to the device's serial number.
     */
    private val logArgs = mapOf("serial_number" to deviceId.toString())
    /**
     * Starts as null so collectors see nothing before the first real state. As a StateFlow it
     * keeps only the newest value, so fast progress updates can be conflated, and it never
     * completes after Done.
     */
    internal val synchronizeState = MutableStateFlow<DeviceSyncState?>(null)

    override suspend fun run(): Flow<DeviceSyncState> {
        // The pass runs in a new coroutine on the caller's context, so run returns the flow at
        // once and the work is cancelled along with the caller's job.
        CoroutineScope(coroutineContext).launch {
            val accountId = userRepository.fetchAccountId()
            if (accountId == null) {
                synchronizeState.emit(DeviceSyncState.Failed)
                return@launch
            }

            // Animates progress from START towards FIRMWARE_CHECK over 3000 ms while eligibility
            // and firmware are checked. The job is cancelled before the pass leaves this phase, so
            // its emissions cannot overwrite a later state.
            val job = increaseProgress(
                start = SyncProgressSteps.START.value,
                end = SyncProgressSteps.FIRMWARE_CHECK.value,
                timeInMillis = 3000,
            ) { progress ->
                synchronizeState.emit(DeviceSyncState.Syncing(progress))
            }

            val deviceEligibilityResult = checkDeviceEligibility()
            if (deviceEligibilityResult.exceptionOrNull() != null) {
                job.cancel()
                synchronizeState.emit(DeviceSyncState.Failed)
            }
            if (deviceEligibilityResult.isFailure) {
                return@launch
            }

            when (val result = checkFirmwareUpdateUseCase.run(deviceId)) {
                is CheckFirmwareUpdateResult.UpdateNeeded ->
                    devicesRepository.setFirmwareUpdateAvailable(
                        deviceId,
                        FirmwareUpdateAvailable(result.firmwareVersion)
                    )
                is CheckFirmwareUpdateResult.UpdateNotNeeded -> devicesRepository.clearFirmwareUpdateAvailable(deviceId)
            }
            job.cancel()
            // Sets progress to the FIRMWARE_CHECK mark, because the animation may have been
            // cancelled before reaching it.
            synchronizeState.emit(DeviceSyncState.Syncing(SyncProgressSteps.FIRMWARE_CHECK.value))
            // If the latest values are missing, getLatestValues logs it and they are skipped. The
            // pass goes on, and the fetch event is tracked either way.
            getLatestValues()?.also { devicesRepository.updateLatestValues(it) }
            eventTracker.track(SyncLatestValuesFetchedEvent(
                deviceId.serialNumber,
                deviceId.asDeviceType().asTrackingDeviceType()
            ))
            synchronizeState.emit(DeviceSyncState.Syncing(SyncProgressSteps.LATEST_VALUES.value))

            // The callback is a plain non-suspending function, so it assigns value directly
            // instead of calling the suspending emit.
            val syncAndUploadResult = syncAndUploadSamples(accountId) { progress ->
                synchronizeState.value = DeviceSyncState.Syncing(progress)
            }
            if (syncAndUploadResult.isFailure) {
                synchronizeState.emit(DeviceSyncState.Failed)
                return@launch // Break if sync failed
            }

            // Default values are applied only after the sample sync has succeeded.
            updateDeviceUiSettings()

            synchronizeState.emit(DeviceSyncState.Done)
        }
        return synchronizeState.filterNotNull()
    }

    private suspend fun syncAndUploadSamples(accountId: AccountId, onProgress: (progress: Float) -> Unit) =
        BleSyncInteractor.from(deviceId).syncAndUploadSamples(accountId, onProgress)

    /**
     * Turns eligibility into a Result. An ineligible device yields an IllegalStateException
     * failure, and any thrown error is logged and returned as the failure.
     */
    private suspend fun checkDeviceEligibility(): Result<Unit> =
        try {
            logger.info("Check if device is eligible for sync.", logArgs)
            // toLong throws for a non-numeric serial number, and the catch below turns that into a
            // failed Result.
            val isEligible = isDatapathBleUseCase.run(deviceId.serialNumber.toLong())
            if (!isEligible) {
                logger.info("The device is not eligible for sync.", logArgs)
                Result.failure(IllegalStateException("The device is not eligible for sync."))
            } else {
                Result.success(Unit)
            }
        } catch (throwable: Throwable) {
            logger.error("Failed to check if device is eligible for sync.", logArgs, throwable)
            Result.failure(throwable)
        }

    /**
     * Maps the repository result to the values on success or to null on error, logging either
     * outcome with the serial number.
     */
    private suspend fun getLatestValues(): LatestValues? =
        latestValuesRepository.getLatestValues(deviceId)
            .let {
                when (it) {
                    is LatestValuesResult.Success -> {
                        logger.info(
                            "Fetched latest values.",
                            logArgs + mapOf("latest_values" to it.latestValues)
                        )
                        it.latestValues
                    }
                    is LatestValuesResult.Error -> {
                        logger.error(
                            "Failed fetching latest values.",
                            logArgs + mapOf("error_message" to it.info)
                        )
                        null
                    }
                }
            }

    private suspend fun updateDeviceUiSettings() {
        logger.info("Updating Device UI settings.", logArgs)
        deviceDefaultValueRepository.setDefaultValues(deviceId)
    }
}
