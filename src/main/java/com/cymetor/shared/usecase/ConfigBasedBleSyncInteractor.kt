/*
 * Runs a device sync in three stages: configure the device over BLE, read its samples, then upload
 * the stored samples. All three report progress through one float that moves between fixed
 * SyncProgressSteps values. syncAndUploadSamples runs the stages in order and stops at the first
 * failed Result. Each stage helper gets its collaborator from Koin with runtime parameters and
 * turns that collaborator's sealed result into a Result<Unit>. The sync and upload stages share
 * one SyncContext, built once per run.
 */
package com.cymetor.shared.usecase

import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.events.sync.SyncDeviceConfiguredEvent
import com.cymetor.analytics.events.sync.SyncSamplesSyncedEvent
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.domain.ConfigBasedSampleUploadResult
import com.cymetor.shared.domain.SampleSyncResult
import com.cymetor.shared.domain.SyncConfigBasedSampleRepository
import com.cymetor.shared.domain.UploadConfigBasedSampleRepository
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.SyncContext
import com.cymetor.shared.interactor.BleException
import com.cymetor.shared.interactor.ConfigureDeviceResult
import com.cymetor.shared.interactor.DeviceConfigInteractor
import com.cymetor.shared.util.increaseProgress
import com.cymetor.shared.util.dateTime.now
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * A BleSyncInteractor that configures the device first, then syncs its samples over BLE and uploads them.
 */
class ConfigBasedBleSyncInteractor(
    override val deviceId: DeviceId,
) : BleSyncInteractor, KoinComponent {
    private val logger = Logger("ConfigBasedBleSyncInteractor")
    /**
     * Resolved lazily from Koin on first use, so the tracker is looked up only when the first
     * event is tracked.
     */
    private val eventTracker by inject<EventTracker>()

    override suspend fun syncAndUploadSamples(
        accountId: AccountId,
        onProgress: (Float) -> Unit,
    ): Result<Unit> {
        // Exceptions thrown inside the block become a failed Result and are logged by onFailure.
        // The early returns of step failures leave the function directly and skip that log.
        return runCatching {
            // Built once, so savedAt holds the start time of the run and is the same for both the
            // sync and the upload stage.
            val context =
                SyncContext(
                    deviceId = deviceId,
                    accountId = accountId,
                    uploadBatchSize = 10000L,
                    savedAt = now(),
                )

            onProgress(SyncProgressSteps.UPLOAD_OLD_SAMPLES.value)

            // Gradually advance the progress while the device is being configured
            val progressJob =
                increaseProgress(
                    SyncProgressSteps.UPLOAD_OLD_SAMPLES.value,
                    SyncProgressSteps.CONFIGURE_DEVICE.value,
                    4000L,
                ) { progress ->
                    onProgress(progress)
                }

            // Tracked before configureDevice runs, so the event is recorded even when
            // configuration later fails.
            eventTracker.track(
                SyncDeviceConfiguredEvent(
                    serialNumber = deviceId.serialNumber,
                    trackingDeviceType = deviceId.asDeviceType().asTrackingDeviceType(),
                ),
            )

            val configResult = configureDevice(accountId)

            // Cancelled before the result is checked, so the timed ramp stops on both success and
            // failure. The explicit CONFIGURE_DEVICE value then replaces whatever value the ramp
            // last reached.
            progressJob.cancel()
            // Step failures are returned as they are, without the generic error log below
            configResult.takeIf { it.isFailure }?.let { return it }

            onProgress(SyncProgressSteps.CONFIGURE_DEVICE.value)

            // Maps the stage's 0..1 progress linearly into the range from CONFIGURE_DEVICE to
            // GATHER_SAMPLES. For example, progress 0.5 lands midway between the two step values,
            // and progress 1 reaches GATHER_SAMPLES.
            syncBleSamples(context) { progress ->
                val progressInRange =
                    SyncProgressSteps.CONFIGURE_DEVICE.value +
                        (SyncProgressSteps.GATHER_SAMPLES.value - SyncProgressSteps.CONFIGURE_DEVICE.value) * progress

                onProgress(progressInRange)
            }
                .takeIf { it.isFailure }
                ?.let { return it }

            eventTracker.track(
                SyncSamplesSyncedEvent(
                    serialNumber = deviceId.serialNumber,
                    trackingDeviceType = deviceId.asDeviceType().asTrackingDeviceType(),
                ),
            )

            // The values reported here come from the timed ramp inside uploadSamples and are
            // mapped into the range from GATHER_SAMPLES to UPLOAD_SAMPLES.
            uploadSamples(context) { progress ->
                val progressInRange =
                    SyncProgressSteps.GATHER_SAMPLES.value +
                        (SyncProgressSteps.UPLOAD_SAMPLES.value - SyncProgressSteps.GATHER_SAMPLES.value) * progress

                onProgress(progressInRange)
            }
                .takeIf { it.isFailure }
                ?.let { return it }

            // Reached only when configuration, sample sync and upload have all succeeded.
            onProgress(SyncProgressSteps.DONE.value)
        }
            .onFailure { logger.error("Failed to sync and upload data.", logArgs, it) }
    }

    /**
     * Resolves a DeviceConfigInteractor for this account and device on each call. A BleError is
     * wrapped in BleException and logged with the raw error. An UnexpectedError passes its own
     * throwable through.
     */
    private suspend fun configureDevice(accountId: AccountId): Result<Unit> {
        logger.info("Configuring the device.", logArgs)
        val deviceConfigUseCase: DeviceConfigInteractor = get { parametersOf(accountId, deviceId) }
        return when (val result = deviceConfigUseCase.configureDevice()) {
            is ConfigureDeviceResult.Success -> Result.success(Unit)
            is ConfigureDeviceResult.BleError -> Result.failure<Unit>(BleException(result.error)).also {
                logger.error("Failed to configure the device.", logArgs + mapOf("ble_error" to result.error))
            }
            is ConfigureDeviceResult.UnexpectedError -> Result.failure<Unit>(result.throwable).also {
                logger.error("An unexpected error occurred while configuring the device.", logArgs, result.throwable)
            }
        }
    }

    /**
     * The progress ramp starts only when a callback is given. It is cancelled in the trailing
     * also, after either outcome, once the upload returns.
     */
    private suspend fun uploadSamples(
        context: SyncContext,
        onProgress: ((Float) -> Unit)? = null,
    ): Result<Unit> {
        // Keep the progress moving while the upload runs
        val progressJob =
            onProgress?.let {
                // Only the duration is passed, so the range of values the ramp emits is left to
                // increaseProgress's other parameters.
                increaseProgress(timeInMillis = 10000L) {
                    onProgress(it)
                }
            }

        logger.info("Request to upload samples from the Db if there is any.", logArgs)
        val uploadConfigBasedUseCase: UploadConfigBasedSampleRepository = get { parametersOf(context) }

        return when (val result = uploadConfigBasedUseCase.uploadSamples()) {
            is ConfigBasedSampleUploadResult.Success -> Result.success(Unit)
            is ConfigBasedSampleUploadResult.Failure -> {
                logger.error("Uploading samples failed.", logArgs, result.throwable)
                Result.failure(result.throwable)
            }
        }.also { progressJob?.cancel() }
    }

    /**
     * Unlike the upload stage, this stage has no timed ramp. Progress moves only as often as the
     * repository invokes the callback passed to getBleSamples.
     */
    private suspend fun syncBleSamples(
        context: SyncContext,
        onProgress: (Float) -> Unit,
    ): Result<Unit> {
        logger.info("Request to sync samples from Ble.", logArgs)
        val syncConfigBasedSampleUseCase: SyncConfigBasedSampleRepository = get { parametersOf(context) }
        return when (val result = syncConfigBasedSampleUseCase.getBleSamples(onProgress)) {
            is SampleSyncResult.Success -> {
                Result.success(Unit)
            }
            is SampleSyncResult.Failure -> {
                logger.error("An error occurred while fetching samples.", logArgs, result.throwable)
                Result.failure(result.throwable)
            }
        }
    }
}
