/*
 * Syncs samples for one device over a fixed time range. getBleSamples first picks a database
 * inserter from the device's platform, then asks the BLE provider for samples in that range, and
 * on success passes them to saveSamplesInDatabase. Failures from inserter selection, the BLE fetch
 * result and the insert are all returned as SampleSyncResult.Failure. The lateinit sampleInserter
 * is the state shared between these steps: getBleSamples assigns it before saveSamplesInDatabase
 * reads it, so that order must be kept.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.ble.BleSampleProviderResult
import com.cymetor.shared.ble.BleTimeBasedSampleProvider
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.db.samples.mapper.Gen1SampleInserter
import com.cymetor.shared.db.samples.mapper.GriffinSampleInserter
import com.cymetor.shared.db.samples.mapper.MerlinSampleInserter
import com.cymetor.shared.db.samples.mapper.SampleInserter
import com.cymetor.shared.domain.model.BleSamples
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Platform
import com.cymetor.shared.domain.model.SyncContext
import com.cymetor.shared.exception.UnsupportedPlatformException
import java.io.IOException
import kotlin.ranges.ClosedRange
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Fetches BLE samples within a time range and saves them in the database.
 */
public class SyncTimeBasedSampleRepositoryImpl(
    public val context: SyncContext,
    private val timeBasedSyncPointer: ClosedRange<Instant>,
) : SyncTimeBasedSampleRepository, KoinComponent {
    /**
     * Set again on every getBleSamples call. Reading it before the first assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sampleInserter: SampleInserter
    private val bleTimeBasedSampleProvider: BleTimeBasedSampleProvider by inject()
    private val deviceId = context.deviceId

    private val logger = Logger(tag = "SampleSyncRepositoryImpl")
    /**
     * Built once and attached to every log line. Failure paths add extra keys such as ble_error on
     * top of it.
     */
    private val logArgs =
        mapOf(
            "serial_number" to deviceId,
            "upload_batch_size" to context.uploadBatchSize,
            "saved_at" to context.savedAt,
            "date_range" to timeBasedSyncPointer,
        )

    override suspend fun getBleSamples(onProgress: (Float) -> Unit): SampleSyncResult {
        try {
            // Runs before any BLE request, so an unsupported platform fails without contacting the
            // device.
            sampleInserter = createSampleInserter()
        } catch (e: UnsupportedPlatformException) {
            logger.error(message = "Failed to create SampleInserter.", args = logArgs, throwable = e)
            return SampleSyncResult.Failure(e)
        }
        logger.info(message = "Starting to fetch BLE samples…", args = logArgs)
        // onProgress is handed to the provider unchanged. This class never calls it itself.
        val bleSampleResult = bleTimeBasedSampleProvider.getSamples(deviceId, timeBasedSyncPointer, onProgress = onProgress)
        return when (bleSampleResult) {
            is BleSampleProviderResult.Failure -> {
                logger.error(
                    message = "Failed to obtain BLE samples.",
                    args = logArgs + mapOf("ble_error" to bleSampleResult.error),
                )
                // The provider's error value only survives as text inside the IOException message.
                SampleSyncResult.Failure(IOException("Bluetooth error: ${bleSampleResult.error}"))
            }

            is BleSampleProviderResult.Success -> {
                logger.info(message = "Successfully obtained BLE samples.", args = logArgs)
                saveSamplesInDatabase(bleSampleResult.samples)
            }
        }
    }

    /**
     * Catches Throwable, so any error from insert, not only exceptions, becomes a Failure. Success
     * is returned only when insert completes normally.
     */
    private fun saveSamplesInDatabase(samples: BleSamples): SampleSyncResult =
        try {
            logger.info(message = "Saving samples in the DB", args = logArgs)
            sampleInserter.insert(deviceId, samples)
            SampleSyncResult.Success
        } catch (t: Throwable) {
            logger.error(message = "Failed to save samples in DB", args = logArgs, throwable = t)
            SampleSyncResult.Failure(t)
        }

    private fun createSampleInserter(): SampleInserter {
        // The platform comes from the device ID alone. For example, a GRIFFIN device gets
        // GriffinSampleInserter from Koin. Any platform not listed throws
        // UnsupportedPlatformException, which getBleSamples turns into a Failure.
        val platform = deviceId.asDeviceType().platform
        return when (platform) {
            Platform.GRIFFIN -> get<GriffinSampleInserter>()
            Platform.MERLIN -> get<MerlinSampleInserter>()
            Platform.GEN_1_PLATFORM -> get<Gen1SampleInserter>()
            else -> throw UnsupportedPlatformException(platform)
        }
    }
}
