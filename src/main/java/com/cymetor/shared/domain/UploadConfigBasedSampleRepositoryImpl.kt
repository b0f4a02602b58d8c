/*
 * Uploads a device's stored sample batches to the samples API and removes them locally once the
 * server accepts them. uploadSamples wraps the run so any thrown error becomes a Failure result.
 * Each run picks a fetcher and deleter by the device's platform (Tern or Raven), fetches batches,
 * encodes them into one payload with the matching encoder, and posts it. The fetcher and deleter
 * are lateinit fields set at the start of each run, so deleteSamples and deleteBatches rely on
 * uploadSamplesImpl having assigned them first.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.openapiPegasusSamples.ktor.SamplesApi
import com.cymetor.openapiPegasusSamples.ktor.infrastructure.HttpResponse
import com.cymetor.openapiPegasusSamples.ktor.infrastructure.OctetByteArray
import com.cymetor.openapiPegasusSamples.model.SamplesUploadResponse
import com.cymetor.shared.Platform
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.db.samples.mapper.Batch
import com.cymetor.shared.db.samples.mapper.RavenSampleDeleter
import com.cymetor.shared.db.samples.mapper.RavenSampleFetcher
import com.cymetor.shared.db.samples.mapper.SampleDeleter
import com.cymetor.shared.db.samples.mapper.SampleFetcher
import com.cymetor.shared.db.samples.mapper.TernSampleDeleter
import com.cymetor.shared.db.samples.mapper.TernSampleFetcher
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Platform.RAVEN
import com.cymetor.shared.domain.model.Platform.TERN
import com.cymetor.shared.domain.model.SyncContext
import com.cymetor.shared.exception.UnsupportedPlatformException
import com.cymetor.shared.storage.FileRepositoryFactory
import com.cymetor.shared.util.encoder.RavenSamplesEncoder
import com.cymetor.shared.util.encoder.TernSamplesEncoder

import io.ktor.http.HttpStatusCode

import java.io.IOException

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Device, account and batch size are read once from the SyncContext at construction, while the API
 * client, encoders, fetchers and deleters come from Koin.
 */
internal class UploadConfigBasedSampleRepositoryImpl(
    syncContext: SyncContext
) : UploadConfigBasedSampleRepository, KoinComponent {
    // Properties
    private val logger = Logger("SampleUploadRepositoryImpl")

    private val deviceId: DeviceId = syncContext.deviceId
    private val accountId: AccountId = syncContext.accountId

    /**
     * Passed with the device id to the fetcher on every run and logged in every message through
     * logArgs.
     */
    private val uploadBatchSize = syncContext.uploadBatchSize

    private val samplesApi: SamplesApi by inject()
    private val ternSamplesEncoder: TernSamplesEncoder by inject()
    private val ravenSamplesEncoder: RavenSamplesEncoder by inject()
    /**
     * Reading either lateinit field before uploadSamplesImpl assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sampleFetcher: SampleFetcher
    private lateinit var sampleDeleter: SampleDeleter
    private val logArgs: Map<String, Any> = mapOf(
        "serial_number" to deviceId,
        "upload_batch_size" to uploadBatchSize
    )

    // Public functions
    override suspend fun uploadSamples(): ConfigBasedSampleUploadResult = runCatching {
            // runCatching catches every Throwable from the run, including the rethrown platform,
            // network and status errors below, and returns it as Failure instead of propagating
            // it.
            uploadSamplesImpl()
        }.getOrElse { ConfigBasedSampleUploadResult.Failure(it) }

    // Private functions
    private suspend fun uploadSamplesImpl(): ConfigBasedSampleUploadResult {
        try {
            sampleFetcher = createSampleFetcher()
        } catch (e: UnsupportedPlatformException) {
            logger.error("Failed to create SampleFetcher.", logArgs, e)
            // Rethrown after logging so the caller's runCatching reports the run as a Failure.
            throw e
        }

        try {
            sampleDeleter = createSampleDeleter()
        } catch (e: UnsupportedPlatformException) {
            logger.error("Failed to create SampleDeleter.", logArgs, e)
            throw e
        }

        logger.info("Fetching pointer binaries.", logArgs)
        val pointerBinaries = sampleFetcher.fetch(
            deviceId,
            uploadBatchSize
        )

        // With nothing fetched, the run ends as Success without encoding, calling the API or
        // deleting anything.
        if (pointerBinaries.isEmpty()) {
            logger.info("No samples were read from the database.", logArgs)
            return ConfigBasedSampleUploadResult.Success
        }

        logger.info(
            LogMessage(
                message = "Packaging up samples.",
                args = logArgs + ("binary_count" to pointerBinaries.size)
            )
        )
        // All fetched batches go into a single byte array and are sent in one request, so they
        // succeed or fail together.
        val encodedSamples = encodeSamples(pointerBinaries)
        uploadEncodedBatches(encodedSamples, pointerBinaries)

        return ConfigBasedSampleUploadResult.Success
    }

    private suspend fun uploadEncodedBatches(
        encodedSamples: ByteArray,
        batches: List<Batch>
    ) {
        val batchIds = batches.map { it.id }
        logger.info(
            LogMessage(
                message = "Uploading batches.",
                args = logArgs + ("batch_ids" to batchIds)
            )
        )

        // In debug builds the payload is also appended to a per-device file; any error there is
        // only logged, so it never stops the upload.
        if (Platform.isDebug) {
            runCatching {
                val repository = get<FileRepositoryFactory>().forSamples(deviceId.serialNumber)
                repository.appendBytes(encodedSamples)
                logger.info(
                    "Samples to upload successfully saved to file.",
                    "file_uri" to repository.uri
                )
            }.onFailure { throwable ->
                logger.error("Failed to save uploaded samples to file.", throwable = throwable)
            }
        }

        // A thrown call is logged and rethrown, which skips deletion and leaves the batches
        // stored.
        val response = runCatching {
            samplesApi.uploadSamples(
                serialNumber = deviceId.toString(),
                accountId = accountId.toString(),
                body = encodedSamples.asOctetByteArray()
            )
        }.getOrElse {
            logger.error(
                message = "Failed to upload samples.",
                args = logArgs,
                throwable = it
            )
            throw it
        }

        // Only a successful upload deletes the batches. If the call throws or answers another
        // status, they stay in the database for a later run.
        if (response.isUploadSuccess()) {
            deleteSamples(batches)
            logger.info(
                message = "Sample upload was successful.",
                args = logArgs
            )
        } else {
            // Any status other than 200 or 204, such as 500, becomes an IOException that
            // uploadSamples turns into Failure.
            val ioException =
                IOException("Uploading samples failed with error ${response.status}.")
            logger.error(
                message = "Uploading samples failure.",
                args = logArgs + mapOf(
                    "response_status" to response.status,
                    "response_body" to response.body().toString(),
                ),
                throwable = ioException
            )
            throw ioException
        }
    }

    private fun HttpResponse<SamplesUploadResponse>.isUploadSuccess(): Boolean {
        // Only 200 and 204 count as success, so a 201 answer would be treated as a failed upload.
        return status == HttpStatusCode.OK.value || status == HttpStatusCode.NoContent.value
    }

    private fun deleteSamples(pointerBinaries: List<Batch>) {
        // Only the first batch's type picks the branch. first() cannot meet an empty list here
        // because the empty case returns before upload.
        when (pointerBinaries.first()) {
            is Batch.Raven, is Batch.Tern -> {
                val batchIds = pointerBinaries.map { it.id }

                // Deletes by the ids of every batch passed in, the same list that was logged
                // before upload.
                deleteBatches(batchIds = batchIds)
            }
            is Batch.GriffinBatch, is Batch.MerlinBatch, is Batch.Gen1Batch -> error("Illegal batch type.")
        }
    }

    private fun createSampleDeleter(): SampleDeleter {
        // The platform is derived from the device id again in each of the three factory and
        // encoding functions, and each rejects platforms other than Tern and Raven.
        val platform = deviceId.asDeviceType().platform

        return when (platform) {
            TERN -> get<TernSampleDeleter>()
            RAVEN -> get<RavenSampleDeleter>()
            else -> throw UnsupportedPlatformException(platform)
        }
    }

    private fun createSampleFetcher(): SampleFetcher {
        val platform = deviceId.asDeviceType().platform

        return when (platform) {
            TERN -> get<TernSampleFetcher>()
            RAVEN -> get<RavenSampleFetcher>()
            else -> throw UnsupportedPlatformException(platform)
        }
    }

    private fun encodeSamples(samples: List<Batch>): ByteArray {
        val platform = deviceId.asDeviceType().platform

        return when (platform) {
            // filterIsInstance passes only Tern batches to the Tern encoder, and likewise only
            // Raven batches to the Raven encoder.
            TERN -> ternSamplesEncoder.encodeSamples(samples.filterIsInstance<Batch.Tern>())
            RAVEN -> ravenSamplesEncoder.encodeSamples(samples.filterIsInstance<Batch.Raven>())
            else -> throw UnsupportedPlatformException(platform)
        }
    }

    private fun deleteBatches(batchIds: List<Long>) {
        logger.info(
            message = "Deleting batches.",
            args = logArgs + mapOf("batch_ids" to batchIds)
        )

        // Uses the deleter chosen for this run's platform in uploadSamplesImpl.
        sampleDeleter.deleteByBatchIds(batchIds)
    }

    /**
     * Wraps the encoded bytes in the client's OctetByteArray type for the request body.
     */
    private fun ByteArray.asOctetByteArray() = OctetByteArray(this)
}
