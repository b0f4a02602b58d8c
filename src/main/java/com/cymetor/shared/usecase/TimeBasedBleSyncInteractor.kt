/*
 * Syncs one device's time-based samples in three stages: it first uploads samples already buffered
 * in the database, then pulls new samples over BLE, then uploads again, scaling each stage's
 * progress into a slice of the caller's progress range. Repositories are resolved from Koin on
 * each call, with the device, account, sync context and current pointer as parameters. The pointer
 * is an Instant range; the first upload may replace it, and that result feeds both the BLE sync
 * and the final upload. Failures in the BLE sync or final upload come back as Result.failure, and
 * thrown errors are caught and returned the same way.
 */
package com.cymetor.shared.usecase

import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.events.sync.SyncSamplesSyncedEvent
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.domain.DeviceSyncConfigRepository
import com.cymetor.shared.domain.DeviceSyncConfigResult
import com.cymetor.shared.domain.SampleSyncResult
import com.cymetor.shared.domain.SyncTimeBasedSampleRepository
import com.cymetor.shared.domain.TimeBasedSampleUploadResult
import com.cymetor.shared.domain.UploadTimeBasedSampleRepository
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.SyncContext
import com.cymetor.shared.util.increaseProgress
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class TimeBasedBleSyncInteractor(override val deviceId: DeviceId) :
    BleSyncInteractor,
    KoinComponent {
    private val logger = Logger("TimeBasedBleSyncInteractor")
    private val eventTracker: EventTracker by inject()

    override suspend fun syncAndUploadSamples(
        accountId: AccountId,
        onProgress: (progress: Float) -> Unit,
    ): Result<Unit> {
        try {
            // When the repository reports nothing to sync, the call succeeds at once without
            // uploading, syncing, tracking or reporting any progress.
            val syncContextAndPointer = getSyncContextAndPointer(accountId) ?: return Result.success(Unit)
            val config = syncContextAndPointer.timeBasedSyncPointer
            val syncContext = syncContextAndPointer.syncContext
            val logArgsWithConfig = logArgs + mapOf("config" to config)

            val bleSamplesSyncPointerResult = uploadSamples(syncContext, config, logArgsWithConfig)

            // A failed first upload does not stop the sync: the original config range is reused,
            // so a buffer that fails to upload still lets the BLE sync run.
            val bleSamplesSyncPointer = bleSamplesSyncPointerResult.getOrElse { config }

            onProgress(SyncProgressSteps.CONFIGURE_DEVICE.value)

            // Maps the BLE progress fraction linearly between CONFIGURE_DEVICE and GATHER_SAMPLES;
            // a fraction of 0.5 lands halfway between those two step values.
            val syncResult = syncBleSamples(
                syncContext = syncContext,
                timeBasedSyncPointer = bleSamplesSyncPointer,
                logArgs = logArgsWithConfig,
                onProgress = { progress ->
                    val progressValue = SyncProgressSteps.CONFIGURE_DEVICE.value +
                        (SyncProgressSteps.GATHER_SAMPLES.value - SyncProgressSteps.CONFIGURE_DEVICE.value) * progress
                    onProgress(progressValue)
                },
            )
            // Returning here skips the synced event and the final upload, so the event is tracked
            // only after a successful BLE sync.
            if (syncResult.isFailure) {
                return syncResult
            }

            eventTracker.track(
                SyncSamplesSyncedEvent(
                    this.deviceId.serialNumber,
                    this.deviceId.asDeviceType().asTrackingDeviceType(),
                ),
            )

            // The final upload gets the pointer from the first upload, not one from the BLE sync,
            // and the range it returns is discarded; DONE is reported only on success.
            return uploadSamples(
                syncContext,
                bleSamplesSyncPointer,
                logArgsWithConfig,
                onProgress = { progress ->
                    val progressValue = SyncProgressSteps.GATHER_SAMPLES.value +
                        (SyncProgressSteps.UPLOAD_SAMPLES.value - SyncProgressSteps.GATHER_SAMPLES.value) * progress
                    onProgress(progressValue)
                },
            ).fold(
                onSuccess = {
                    onProgress(SyncProgressSteps.DONE.value)
                    Result.success(Unit)
                },
                onFailure = {
                    Result.failure(it)
                },
            )
        } catch (throwable: Throwable) {
            // Any throwable from any stage ends up here and is logged with the base logArgs,
            // without the config entry.
            logger.error("Failed to sync and upload data.", logArgs, throwable)
            return Result.failure(throwable)
        }
    }

    private suspend fun getSyncContextAndPointer(accountId: AccountId): DeviceSyncConfigResult.ConfigToSync? {
        logger.info("Get sync configuration.", logArgs)
        // The delegate binds this device and the given account, so a new repository is resolved on
        // every call.
        val deviceSyncConfigRepository: DeviceSyncConfigRepository by inject { parametersOf(deviceId, accountId) }
        return when (val result = deviceSyncConfigRepository.getConfig()) {
            is DeviceSyncConfigResult.ConfigToSync -> {
                result
            }
            is DeviceSyncConfigResult.NoConfigToSync -> {
                logger.info("Nothing to sync.", logArgs)
                null
            }
        }
    }

    /**
     * Returns the pointer range the upload repository reports as new; callers passing no
     * onProgress, such as the first upload, get no estimated progress.
     */
    private suspend fun uploadSamples(
        syncContext: SyncContext,
        timeBasedSyncPointer: ClosedRange<Instant>,
        logArgs: Map<String, Any>,
        onProgress: ((progress: Float) -> Unit)? = null,
    ): Result<ClosedRange<Instant>> {
        // Reports estimated progress while the upload runs, since the upload itself reports none
        val job = onProgress?.let { progressCallback ->
            increaseProgress(timeInMillis = 10_000L) { progress ->
                progressCallback(progress)
            }
        }
        logger.info("Request to upload samples from the Db if there is any.", logArgs)

        val uploadTimeBasedSampleRepository: UploadTimeBasedSampleRepository by inject {
            parametersOf(syncContext, timeBasedSyncPointer)
        }
        val result = uploadTimeBasedSampleRepository.uploadSamples()
        val uploadResult: Result<ClosedRange<Instant>> = when (result) {
            is TimeBasedSampleUploadResult.Success -> {
                Result.success(result.newTimeBasedSyncPointer)
            }
            is TimeBasedSampleUploadResult.Failure -> {
                logger.error("Uploading previously buffered samples failed.", logArgs)
                Result.failure(result.throwable)
            }
        }

        // Stops the estimated progress once the repository has answered, whether it succeeded or
        // failed.
        job?.cancel()
        return uploadResult
    }

    private suspend fun syncBleSamples(
        syncContext: SyncContext,
        timeBasedSyncPointer: ClosedRange<Instant>,
        logArgs: Map<String, Any>,
        onProgress: (progress: Float) -> Unit,
    ): Result<Unit> {
        logger.info("Request to sync samples from Ble.", logArgs)

        val syncTimeBasedSampleRepository: SyncTimeBasedSampleRepository by inject {
            parametersOf(syncContext, timeBasedSyncPointer)
        }

        // The progress callback is passed straight to the repository, so the fractions it reports
        // are what the caller scales.
        return when (val result = syncTimeBasedSampleRepository.getBleSamples(onProgress)) {
            is SampleSyncResult.Failure -> {
                logger.error("An error occurred while fetching samples.", logArgs)
                Result.failure(result.throwable)
            }
            is SampleSyncResult.Success -> {
                Result.success(Unit)
            }
        }
    }
}
