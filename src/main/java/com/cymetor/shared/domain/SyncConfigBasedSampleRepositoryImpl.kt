/*
 * Fetches samples from a device over BLE and saves them in the database, using the device id and
 * settings carried by SyncContext. getBleSamples first picks an inserter for the device's
 * platform, then asks BleConfigBasedSampleProvider for the samples, and then hands them to
 * saveSamplesInDatabase. Each step that can fail returns SampleSyncResult.Failure instead of
 * throwing. The chosen inserter is kept in a lateinit field, so it must be set before any insert
 * runs.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.ble.BleConfigBasedSampleProvider
import com.cymetor.shared.ble.BleSampleProviderResult
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.db.samples.mapper.RavenSampleInserter
import com.cymetor.shared.db.samples.mapper.SampleInserter
import com.cymetor.shared.db.samples.mapper.TernSampleInserter
import com.cymetor.shared.domain.model.BleSamples
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Platform
import com.cymetor.shared.domain.model.SyncContext
import com.cymetor.shared.exception.UnsupportedPlatformException

import java.io.IOException

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SyncConfigBasedSampleRepositoryImpl(
    val context: SyncContext,
) : SyncConfigBasedSampleRepository, KoinComponent {
    private val bleConfigBasedSampleProvider: BleConfigBasedSampleProvider by inject()
    private val deviceId: DeviceId = context.deviceId
    private val logger = Logger("SampleSyncRepositoryImpl")
    /**
     * Assigned at the start of each getBleSamples call. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sampleInserter: SampleInserter

    /**
     * Built once at construction and attached to every log entry of this instance.
     */
    private val logArgs: Map<String, Any> = mapOf(
        "serial_number" to deviceId,
        "upload_batch_size" to context.uploadBatchSize,
        "saved_at" to context.savedAt,
    )

    override suspend fun getBleSamples(
        onProgress: (Float) -> Unit,
    ): SampleSyncResult {
        try {
            // The inserter is chosen before any BLE traffic, so an unsupported platform fails
            // without contacting the device.
            sampleInserter = createSampleInserter()
        } catch (e: UnsupportedPlatformException) {
            logger.error("Failed to create SampleInserter.", logArgs, e)
            return SampleSyncResult.Failure(e)
        }

        logger.info("Starting to fetch BLE samples…", logArgs)

        // onProgress is passed straight to the provider, which supplies the progress values.
        return when (val result = bleConfigBasedSampleProvider.getSamples(deviceId, onProgress)) {
            is BleSampleProviderResult.Failure -> {
                logger.error(
                    "Failed to obtain BLE samples.",
                    logArgs + mapOf("ble_error" to result.error),
                )
                // The BLE error is wrapped in an IOException whose message includes the error.
                SampleSyncResult.Failure(IOException("Bluetooth error: ${result.error}"))
            }

            is BleSampleProviderResult.Success -> {
                logger.info("Successfully obtained BLE samples.", logArgs)
                // On success, the outcome of the database write becomes the sync result.
                saveSamplesInDatabase(result.samples)
            }
        }
    }

    private fun saveSamplesInDatabase(samples: BleSamples): SampleSyncResult {
        return try {
            logger.info("Saving samples in the DB", logArgs)
            sampleInserter.insert(deviceId, samples)
            SampleSyncResult.Success
        } catch (t: Throwable) {
            logger.error("Failed to save samples in DB", logArgs, t)
            SampleSyncResult.Failure(t)
        }
    }

    private fun createSampleInserter(): SampleInserter {
        val platform = deviceId.asDeviceType().platform
        // TERN and RAVEN each get their inserter from Koin. Any other platform throws
        // UnsupportedPlatformException, which getBleSamples turns into Failure.
        return when (platform) {
            Platform.TERN -> get<TernSampleInserter>()
            Platform.RAVEN -> get<RavenSampleInserter>()
            else -> throw UnsupportedPlatformException(platform)
        }
    }
}
