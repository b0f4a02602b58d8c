/*
 * Uploads a device's locally stored time-based sample batches to the samples API and returns the
 * time range to use as the next sync pointer. uploadSamplesImpl picks a fetcher and a deleter from
 * the device's platform and reads batches. Griffin and Merlin batches are then split into groups
 * by the injected grouping functions, while each Gen1 batch is handled on its own. Each group is
 * encoded, copied to a file in debug builds, posted, and deleted from storage only after a 200 or
 * 204 response. The result is the range built from the last successful response, or the
 * constructor's pointer when nothing was read, and any throwable becomes a Failure result.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.openapiPegasusSamples.ktor.SamplesApi
import com.cymetor.openapiPegasusSamples.ktor.infrastructure.HttpResponse
import com.cymetor.openapiPegasusSamples.ktor.infrastructure.OctetByteArray
import com.cymetor.openapiPegasusSamples.model.SamplesUploadResponse
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.db.samples.mapper.Batch
import com.cymetor.shared.db.samples.mapper.Gen1SampleDeleter
import com.cymetor.shared.db.samples.mapper.Gen1SampleFetcher
import com.cymetor.shared.db.samples.mapper.GriffinSampleDeleter
import com.cymetor.shared.db.samples.mapper.GriffinSampleFetcher
import com.cymetor.shared.db.samples.mapper.MerlinSampleDeleter
import com.cymetor.shared.db.samples.mapper.MerlinSampleFetcher
import com.cymetor.shared.db.samples.mapper.SampleDeleter
import com.cymetor.shared.db.samples.mapper.SampleFetcher
import com.cymetor.shared.db.samples.mapper.groupToUtilize
import com.cymetor.shared.domain.model.Platform
import com.cymetor.shared.domain.model.SyncContext
import com.cymetor.shared.exception.UnsupportedPlatformException
import com.cymetor.shared.storage.FileRepositoryFactory
import com.cymetor.shared.util.encoder.Gen1SamplesEncoder
import com.cymetor.shared.util.encoder.GriffinSamplesEncoder
import com.cymetor.shared.util.encoder.MerlinSamplesEncoder
import io.ktor.http.HttpStatusCode
import java.io.IOException
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.ranges.ClosedRange
import kotlin.sequences.Sequence
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * timeBasedSyncPointer is returned unchanged when no upload produces a new range. The two grouping
 * functions default to the groupToUtilize extensions and are called with the batches,
 * uploadBatchSize and SEGMENT_DURATION_SECONDS. Because they are constructor parameters, they can
 * be replaced without touching the upload loop.
 */
class UploadTimeBasedSampleRepositoryImpl(
    syncContext: SyncContext,
    private val timeBasedSyncPointer: ClosedRange<Instant>,
    private val griffinGroupsToUtilize: (List<Batch.GriffinBatch>, Long, Int) -> Sequence<List<Batch.GriffinBatch>> = List<Batch.GriffinBatch>::groupToUtilize,
    private val merlinGroupsToUtilize: (List<Batch.MerlinBatch>, Long, Int) -> Sequence<List<Batch.MerlinBatch>> = List<Batch.MerlinBatch>::groupToUtilize,
) : UploadTimeBasedSampleRepository,
    KoinComponent {
    companion object {
        /**
         * Passed as the Int third argument to both grouping functions; Gen1 batches never use it.
         */
        private const val SEGMENT_DURATION_SECONDS = 12
    }

    /**
     * Both lateinit fields are assigned at the start of every uploadSamplesImpl call.
     * deleteSamples reads sampleDeleter, so calling it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sampleDeleter: SampleDeleter
    private lateinit var sampleFetcher: SampleFetcher

    private val logger = Logger("SampleUploadRepositoryImpl")
    private val deviceId = syncContext.deviceId
    private val accountId = syncContext.accountId
    /**
     * The same Long is the fetch limit and the second argument to the grouping functions.
     */
    private val uploadBatchSize = syncContext.uploadBatchSize
    /**
     * Koin's inject resolves these lazily, on first access rather than at construction.
     */
    private val samplesApi: SamplesApi by inject()
    private val griffinSamplesEncoder: GriffinSamplesEncoder by inject()
    private val merlinSamplesEncoder: MerlinSamplesEncoder by inject()
    private val gen1SamplesEncoder: Gen1SamplesEncoder by inject()
    private val clock: Clock by inject()

    /**
     * Base fields for most log lines; callers add per-call fields with +, which builds a new map
     * in which later keys win.
     */
    private val logArgs: Map<String, Any?> =
        mapOf(
            "serial_number" to deviceId,
            "upload_batch_size" to uploadBatchSize,
        )

    /**
     * Inner steps log their own error and rethrow, so a failure is logged once where it happens
     * and reaches the caller here as a Failure value rather than an exception.
     */
    override suspend fun uploadSamples(): TimeBasedSampleUploadResult =
        try {
            uploadSamplesImpl()
        } catch (e: Throwable) {
            TimeBasedSampleUploadResult.Failure(e)
        }

    @Suppress("UNCHECKED_CAST")
    private suspend fun uploadSamplesImpl(): TimeBasedSampleUploadResult {
        // Fetcher and deleter are chosen from the same platform; an unsupported platform is
        // logged, rethrown and turned into Failure by uploadSamples.
        try {
            sampleFetcher = createSampleFetcher()
        } catch (e: UnsupportedPlatformException) {
            logger.error("Failed to create SampleFetcher.", logArgs, e)
            throw e
        }
        try {
            sampleDeleter = createSampleDeleter()
        } catch (e: UnsupportedPlatformException) {
            logger.error("Failed to create SampleDeleter.", logArgs, e)
            throw e
        }

        logger.info("Fetching time-based batches.", logArgs)
        val platform = deviceId.asDeviceType().platform

        // filterIsInstance keeps only the subtype matching the platform and drops anything else
        // the fetcher returned. The Gen1 branch returns Failure directly instead of rethrowing,
        // which gives the same result without passing through the outer catch.
        val batchesRead: List<Batch> =
            when (platform) {
                Platform.MERLIN ->
                    try {
                        sampleFetcher
                            .fetch(deviceId, uploadBatchSize)
                            .filterIsInstance<Batch.MerlinBatch>()
                    } catch (e: Throwable) {
                        logger.error("Failed to read samples.", logArgs, e)
                        throw e
                    }
                Platform.GRIFFIN ->
                    try {
                        sampleFetcher
                            .fetch(deviceId, uploadBatchSize)
                            .filterIsInstance<Batch.GriffinBatch>()
                    } catch (e: Throwable) {
                        logger.error("Failed to read samples.", logArgs, e)
                        throw e
                    }
                Platform.GEN_1_PLATFORM ->
                    try {
                        sampleFetcher
                            .fetch(deviceId, uploadBatchSize)
                            .filterIsInstance<Batch.Gen1Batch>()
                    } catch (e: Throwable) {
                        logger.error("Failed to read samples.", logArgs, e)
                        return TimeBasedSampleUploadResult.Failure(e)
                    }
                else ->
                    throw UnsupportedPlatformException(platform)
            }
        val syncConfiguration =
            if (batchesRead.isEmpty()) {
                logger.info("No samples were read from the database.", logArgs)
                null
            } else {
                // The branch is picked from the first batch's type; the unchecked casts hold
                // because filterIsInstance above left only that type. For example, a Griffin
                // device whose fetch returns three GriffinBatch values goes to
                // uploadGriffinBatches.
                when (batchesRead.firstOrNull()) {
                    is Batch.GriffinBatch -> uploadGriffinBatches(batchesRead as List<Batch.GriffinBatch>)
                    is Batch.MerlinBatch -> uploadMerlinBatches(batchesRead as List<Batch.MerlinBatch>)
                    is Batch.Gen1Batch -> uploadGen1Batches(batchesRead as List<Batch.Gen1Batch>)
                    else -> error("Batches of unsupported type")
                }
            }

        // A null range, from an empty read or from a grouping that yields no groups, falls back to
        // the pointer given at construction.
        return TimeBasedSampleUploadResult.Success(syncConfiguration ?: timeBasedSyncPointer)
    }

    private suspend fun uploadGriffinBatches(batches: List<Batch.GriffinBatch>): ClosedRange<Instant>? {
        // The result is a Sequence: count() for the log and the for loop each iterate it, so the
        // grouping work can run twice.
        val batchesPerGroup =
            griffinGroupsToUtilize.invoke(
                batches,
                uploadBatchSize,
                SEGMENT_DURATION_SECONDS,
            )
        logger.info(
            "Griffin samples groups to be uploaded.",
            logArgs + mapOf("groups_count" to batchesPerGroup.count()),
        )
        var syncConfiguration: ClosedRange<Instant>? = null
        // Groups upload in order. If one throws, earlier groups are already deleted and later ones
        // stay stored. Only the last group's range is kept.
        for ((index, group) in batchesPerGroup.withIndex()) {
            syncConfiguration = encodeAndUploadGriffin(index, group)
        }
        return syncConfiguration
    }

    private suspend fun uploadMerlinBatches(batches: List<Batch.MerlinBatch>): ClosedRange<Instant>? {
        // Same flow as the Griffin path, using the Merlin grouping function and encoder.
        val batchesPerGroup =
            merlinGroupsToUtilize.invoke(
                batches,
                uploadBatchSize,
                SEGMENT_DURATION_SECONDS,
            )

        logger.info(
            "Merlin samples groups to be uploaded.",
            logArgs + mapOf("groups_count" to batchesPerGroup.count()),
        )

        var syncConfiguration: ClosedRange<Instant>? = null
        for ((index, group) in batchesPerGroup.withIndex()) {
            syncConfiguration = encodeAndUploadMerlin(index, group)
        }

        return syncConfiguration
    }

    /**
     * No grouping here, so each stored Gen1 batch becomes its own upload, and the logged
     * groups_count equals the batch count.
     */
    private suspend fun uploadGen1Batches(batches: List<Batch.Gen1Batch>): ClosedRange<Instant>? {
        logger.info("Wave (gen. 1) samples groups to be uploaded.", logArgs + mapOf("groups_count" to batches.size))

        var syncConfiguration: ClosedRange<Instant>? = null
        for ((_, batch) in batches.withIndex()) {
            syncConfiguration = encodeAndUploadGen1(batch)
        }
        return syncConfiguration
    }

    private suspend fun encodeAndUploadGriffin(
        groupIndex: Int,
        batches: List<Batch.GriffinBatch>,
    ): ClosedRange<Instant> {
        // number_of_batches and batches_counts hold the same value, while sample_hour_count adds
        // up count() over every batch's samples.
        logger.info(
            "Creating the payload from the batch.",
            logArgs +
                mapOf(
                    "group_index" to groupIndex,
                    "number_of_batches" to batches.size,
                    "sample_hour_count" to batches.asSequence().map { it.samples }.sumOf { it.count() },
                    "batches_counts" to batches.size,
                ),
        )

        // Build the content
        val encodedSamples =
            try {
                // An encoding failure is logged and rethrown before any upload, so no batch of
                // this group is deleted.
                griffinSamplesEncoder.encodeSamples(batches)
            } catch (e: Throwable) {
                logger.error("Failed to encode samples.", logArgs, e)
                throw e
            }
        return uploadEncodedBatches(encodedSamples, batches)
    }

    private suspend fun encodeAndUploadGen1(batch: Batch.Gen1Batch): ClosedRange<Instant> {
        val encodedSamples =
            try {
                // The single batch is wrapped in a list both for the encoder and, below, for
                // deletion.
                gen1SamplesEncoder.encodeSamples(listOf(batch))
            } catch (e: Throwable) {
                logger.error("Failed to encode samples.", logArgs, e)
                throw e
            }
        return uploadEncodedBatches(encodedSamples, listOf(batch))
    }

    private suspend fun encodeAndUploadMerlin(
        groupIndex: Int,
        batches: List<Batch.MerlinBatch>,
    ): ClosedRange<Instant> {
        logger.info(
            "Creating the payload from the batch.",
            logArgs +
                mapOf(
                    "group_index" to groupIndex,
                    "number_of_batches" to batches.size,
                    "sample_hour_count" to batches.asSequence().map { it.samples }.sumOf { it.count() },
                    "batches_counts" to batches.size,
                ),
        )

        // Build the content
        val encodedSamples =
            try {
                merlinSamplesEncoder.encodeSamples(batches)
            } catch (e: Throwable) {
                logger.error("Failed to encode samples.", logArgs, e)
                throw e
            }
        return uploadEncodedBatches(encodedSamples, batches)
    }

    private suspend fun uploadEncodedBatches(
        encodedSamples: ByteArray,
        batches: List<Batch>,
    ): ClosedRange<Instant> {
        // Shared by all platforms. It returns the new sync range or throws, so the callers' loops
        // stop at the first failed group.
        logger.info(LogMessage("Uploading batch.", logArgs))

        // In debug builds, keep a local copy of the payload being uploaded.
        if (com.cymetor.shared.Platform.isDebug) {
            // Any failure writing the debug copy is logged and swallowed, so it never stops the
            // upload. Note that the file is keyed by serialNumber, while the API call uses
            // deviceId.toString().
            try {
                val repository = get<FileRepositoryFactory>().forSamples(deviceId.serialNumber)
                repository.appendBytes(encodedSamples)
                logger.info("Samples to upload successfully saved to file.", "file_uri" to repository.uri)
            } catch (t: Throwable) {
                logger.error("Failed to save uploaded samples to file.", t)
            }
        }

        val samplesUploadResponse =
            try {
                // Network or client errors are logged and rethrown, which leaves the batches
                // stored for a later run.
                samplesApi.uploadSamples(
                    serialNumber = deviceId.toString(),
                    accountId = accountId.toString(),
                    body = OctetByteArray(encodedSamples),
                )
            } catch (e: Throwable) {
                logger.error("Failed to upload samples.", logArgs, e)
                throw e
            }

        // Only a successful upload deletes the batches; on any other status they stay for a later
        // run.
        return if (samplesUploadResponse.isUploadSuccess()) {
            // Deletion runs before the body is read. If the deleter throws, uploadSamples returns
            // Failure even though the server accepted the payload.
            deleteSamples(batches)
            // latestPointer is read as epoch seconds. For example, 1000 gives
            // Instant.fromEpochSeconds(1000)..clock.now(). A pointer later than now gives a range
            // whose start exceeds its end, which ClosedRange reports as empty.
            val newSyncConfig = samplesUploadResponse.body().latestPointer
            (
                Instant.fromEpochSeconds(
                    newSyncConfig,
                )..clock.now()
            ).also {
                logger.info(
                    "Sample upload was successful.",
                    logArgs + mapOf(
                        "new_sync_pointer" to newSyncConfig,
                        "new_sync_configuration_type" to it,
                    ),
                )
            }
        } else {
            // Any status other than 200 or 204 becomes an IOException carrying that status. It is
            // logged together with the response body and then thrown.
            throw IOException("Uploading samples failed with error ${samplesUploadResponse.status}.").also {
                logger.error(
                    "Uploading samples failure.",
                    logArgs +
                        mapOf(
                            "response_status" to samplesUploadResponse.status,
                            "response_body" to samplesUploadResponse.body().toString(),
                        ),
                    it,
                )
            }
        }
    }

    /**
     * Only 200 and 204 count as success; other 2xx codes such as 201 take the failure path.
     */
    private fun HttpResponse<SamplesUploadResponse>.isUploadSuccess() =
        status == HttpStatusCode.OK.value ||
            status == HttpStatusCode.NoContent.value

    private fun deleteSamples(batches: List<Batch>) {
        // first() requires a non-empty list. The list's type comes from its first element, and
        // each cast throws ClassCastException if the list mixes subtypes. Tern and Raven batches
        // are rejected with error.
        when (batches.first()) {
            is Batch.GriffinBatch -> deleteGriffinSamples(batches.map { it as Batch.GriffinBatch })
            is Batch.MerlinBatch -> deleteMerlinSamples(batches.map { it as Batch.MerlinBatch })
            is Batch.Gen1Batch -> deleteGen1Samples(batches.map { it as Batch.Gen1Batch })
            is Batch.Tern -> error("Unsupported batch type.")
            is Batch.Raven -> error("Unsupported batch type.")
        }
    }

    private fun deleteGriffinSamples(batches: List<Batch.GriffinBatch>) {
        // The ids are logged before the delete, so the log shows which batches were targeted even
        // if deletion fails.
        val batchIds = batches.map(Batch.GriffinBatch::id)
        logger.info("Deleting Griffin batches.", logArgs + mapOf("batch_ids" to batchIds))
        sampleDeleter.deleteByBatchIds(batchIds)
    }

    private fun deleteGen1Samples(batches: List<Batch.Gen1Batch>) {
        val batchIds = batches.map { it.id }
        logger.info("Deleting Wave (gen. 1) batches.", logArgs + mapOf("batch_ids" to batchIds))
        sampleDeleter.deleteByBatchIds(batchIds)
    }

    /**
     * This mapping must match createSampleFetcher, so that batches are deleted from the same
     * platform's storage they were read from.
     */
    private fun createSampleDeleter(): SampleDeleter {
        val platform = deviceId.asDeviceType().platform
        return when (platform) {
            Platform.MERLIN -> get<MerlinSampleDeleter>()
            Platform.GRIFFIN -> get<GriffinSampleDeleter>()
            Platform.GEN_1_PLATFORM -> get<Gen1SampleDeleter>()
            else -> throw UnsupportedPlatformException(platform)
        }
    }

    /**
     * Koin's get resolves the fetcher on every call, so each upload run gets whatever instance the
     * container supplies.
     */
    private fun createSampleFetcher(): SampleFetcher {
        val platform = deviceId.asDeviceType().platform
        return when (platform) {
            Platform.MERLIN -> get<MerlinSampleFetcher>()
            Platform.GRIFFIN -> get<GriffinSampleFetcher>()
            Platform.GEN_1_PLATFORM -> get<Gen1SampleFetcher>()
            else -> throw UnsupportedPlatformException(platform)
        }
    }

    private fun deleteMerlinSamples(batches: List<Batch.MerlinBatch>) {
        // Same steps as the Griffin and Gen1 deletions: collect the ids, log them, then delete
        // through the shared sampleDeleter.
        val batchIds = batches.map(Batch.MerlinBatch::id)
        logger.info("Deleting Merlin batches.", logArgs + mapOf("batch_ids" to batchIds))
        sampleDeleter.deleteByBatchIds(batchIds)
    }
}
