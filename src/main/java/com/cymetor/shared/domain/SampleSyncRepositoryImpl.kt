/*
 * Pulls stored samples from a device over BLE and writes them to the database through an inserter
 * chosen by the device's platform, reporting the outcome as a SampleSyncResult. getBleSamples
 * first resolves the inserter, then asks the injected BleSampleProvider for samples using the same
 * SyncConfiguration, and passes them to saveSamplesInDatabase only on success. Expected failures
 * along this path are logged with the shared config fields and returned as Failure.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.ble.BleSampleProvider
import com.cymetor.shared.ble.BleSampleProviderResult
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.db.samples.mapper.GriffinSampleInserter
import com.cymetor.shared.db.samples.mapper.MerlinSampleInserter
import com.cymetor.shared.db.samples.mapper.SampleInserter
import com.cymetor.shared.db.samples.mapper.TernSampleInserter
import com.cymetor.shared.domain.model.BleSamples
import com.cymetor.shared.domain.model.Platform
import com.cymetor.shared.domain.model.SyncConfiguration
import com.cymetor.shared.exception.UnsupportedPlatformException
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SampleSyncRepositoryImpl(
    private val config: SyncConfiguration
) : SampleSyncRepository, KoinComponent {

    private val bleSampleProvider: BleSampleProvider by inject()
    private val logger = Logger("SampleSyncRepositoryImpl")
    /**
     * Set at the start of each getBleSamples call; saveSamplesInDatabase reads it, so it must only
     * run after that assignment.
     */
    private lateinit var sampleInserter: SampleInserter
    /**
     * Built once from the config and attached to every log entry, so each line identifies the
     * device and its sync settings.
     */
    private val logArgs = mapOf(
        "serial_number" to config.deviceId,
        "config_type" to config.type,
        "upload_batch_size" to config.uploadBatchSize,
        "saved_at" to config.savedAt
    )

    override suspend fun getBleSamples(): SampleSyncResult {
        // Resolving the inserter first means an unsupported platform fails before any BLE traffic
        // happens.
        sampleInserter = try {
            createSampleInserter()
        } catch (e: UnsupportedPlatformException) {
            logger.error("Failed to create SampleInserter.", logArgs, e)
            return SampleSyncResult.Failure(e)
        }

        logger.info("Starting to fetch BLE samples…", logArgs)
        return when (val samples = bleSampleProvider.getSamples(config)) {
            is BleSampleProviderResult.Failure -> {
                logger.error("Failed to obtain BLE samples.", logArgs + mapOf("ble_error" to samples.error))
                // The provider's error is wrapped in an IOException so that callers get a
                // Throwable, as on the other failure paths.
                SampleSyncResult.Failure(IOException("Bluetooth error: ${samples.error}"))
            }

            is BleSampleProviderResult.Success -> {
                logger.info("Successfully obtained BLE samples.", logArgs)
                saveSamplesInDatabase(samples.samples)
            }
        }
    }

    /**
     * Any Throwable from the insert becomes a Failure result rather than propagating.
     */
    private fun saveSamplesInDatabase(samples: BleSamples): SampleSyncResult {
        return try {
            logger.info("Saving samples in the DB", logArgs)
            sampleInserter.insert(config.deviceId, samples)
            SampleSyncResult.Success
        } catch (throwable: Throwable) {
            logger.error("Failed to save samples in DB", logArgs, throwable)
            SampleSyncResult.Failure(throwable)
        }
    }

    private fun createSampleInserter(): SampleInserter {
        val platform = config.deviceId.asDeviceType().platform
        // Only TERN, GRIFFIN and MERLIN have inserters; any other platform throws, and
        // getBleSamples turns that into a Failure.
        return when (platform) {
            Platform.TERN -> get<TernSampleInserter>()
            Platform.GRIFFIN -> get<GriffinSampleInserter>()
            Platform.MERLIN -> get<MerlinSampleInserter>()
            else -> throw UnsupportedPlatformException(platform)
        }
    }
}
