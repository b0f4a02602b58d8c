/*
 * Uploads the samples stored on this device to the samples service, then removes the uploaded rows
 * from local storage. uploadSamples branches on the configuration type. The time path picks a
 * platform-specific fetcher and deleter through Koin, fetches batches, splits them into groups
 * with the injected grouping function, and encodes and uploads each group in order. The pointer
 * path fetches, encodes and uploads everything in one request. After an upload answers 200 or 204,
 * a delete step runs for exactly the batches that were sent; most failures along the way come back
 * as SampleUploadResult.Failure instead of being thrown.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.openapiPegasusSamples.ktor.SamplesApi
import com.cymetor.openapiPegasusSamples.ktor.infrastructure.HttpResponse
import com.cymetor.openapiPegasusSamples.ktor.infrastructure.OctetByteArray
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.db.samples.mapper.Batch
import com.cymetor.shared.db.samples.mapper.GriffinSampleDeleter
import com.cymetor.shared.db.samples.mapper.GriffinSampleFetcher
import com.cymetor.shared.db.samples.mapper.MerlinSampleDeleter
import com.cymetor.shared.db.samples.mapper.MerlinSampleFetcher
import com.cymetor.shared.db.samples.mapper.SampleDeleter
import com.cymetor.shared.db.samples.mapper.SampleFetcher
import com.cymetor.shared.db.samples.mapper.TernSampleDeleter
import com.cymetor.shared.db.samples.mapper.TernSampleFetcher
import com.cymetor.shared.db.samples.mapper.groupToUtilize
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Platform
import com.cymetor.shared.domain.model.SyncConfiguration
import com.cymetor.shared.domain.model.SyncConfigurationType
import com.cymetor.shared.exception.UnsupportedPlatformException
import com.cymetor.shared.util.encoder.GriffinSamplesEncoder
import com.cymetor.shared.util.encoder.MerlinSamplesEncoder
import com.cymetor.shared.util.encoder.TernSamplesEncoder
import io.ktor.http.HttpStatusCode
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.inject

/**
 * Both grouping parameters default to groupToUtilize. Each takes the fetched batches,
 * uploadBatchSize and MAX_SAMPLING_HOURS and returns a sequence of groups, and each group becomes
 * one upload request. KoinComponent supplies the inject() and getKoin() calls used below.
 */
class SampleUploadRepositoryImpl(
    config: SyncConfiguration,
    private val griffinGroupsToUtilize: (
        griffinBatches: List<Batch.GriffinBatch>,
        uploadSize: Long,
        sampleHourSize: Int,
    ) -> Sequence<List<Batch.GriffinBatch>> = ::groupToUtilize,
    private val merlinGroupsToUtilize: (
        merlinBatches: List<Batch.MerlinBatch>,
        uploadSize: Long,
        sampleHourSize: Int,
    ) -> Sequence<List<Batch.MerlinBatch>> = ::groupToUtilize,
) : SampleUploadRepository, KoinComponent {
    /**
     * Shared lateinit state, assigned at the start of an upload path. The delete helpers read both
     * sampleDeleter and sampleFetcher, so they only work after that assignment. The pointer path
     * assigns only sampleFetcher.
     */
    private lateinit var sampleDeleter: SampleDeleter
    private lateinit var sampleFetcher: SampleFetcher
    private val logger = Logger("SampleUploadRepositoryImpl")
    private val deviceId: DeviceId = config.deviceId
    private val accountId: AccountId = config.accountId
    private val configType: SyncConfigurationType = config.type
    private val uploadBatchSize: Long = config.uploadBatchSize
    /**
     * Lazily resolved from Koin on first access, so a missing binding surfaces only when an upload
     * or encode step first touches it.
     */
    private val samplesApi: SamplesApi by inject()
    private val griffinSamplesEncoder: GriffinSamplesEncoder by inject()
    private val merlinSamplesEncoder: MerlinSamplesEncoder by inject()
    private val ternSamplesEncoder: TernSamplesEncoder by inject()

    /**
     * Base context for most log calls. Callers extend it with '+', which builds a new map and
     * leaves this one unchanged.
     */
    private val logArgs: Map<String, Any?> =
        mapOf(
            "serial_number" to deviceId,
            "config_type" to configType,
            "upload_batch_size" to uploadBatchSize,
        )

    /**
     * This when has no else branch, so it compiles only because SyncConfigurationType is sealed
     * and Time and Pointer cover all of its subtypes.
     */
    override suspend fun uploadSamples(): SampleUploadResult {
        return when (configType) {
            is SyncConfigurationType.Time -> uploadTimeBasedSamples()
            is SyncConfigurationType.Pointer -> uploadPointerBasedSamples()
        }
    }

    private suspend fun uploadTimeBasedSamples(): SampleUploadResult {
        try {
            // Only UnsupportedPlatformException is turned into a Failure here. Any other exception
            // from Koin resolution propagates to the caller.
            sampleFetcher = createSampleFetcher()
        } catch (e: UnsupportedPlatformException) {
            logger.error("Failed to create SampleFetcher.", logArgs, e)
            return SampleUploadResult.Failure(e)
        }
        try {
            sampleDeleter = createSampleDeleter()
        } catch (e: UnsupportedPlatformException) {
            logger.error("Failed to create SampleDeleter.", logArgs, e)
            return SampleUploadResult.Failure(e)
        }
        logger.info("Fetching time-based batches.", logArgs + mapOf("sync_configuration_type" to configType))

        // Derived again from deviceId, so it always matches the platform createSampleFetcher used
        // to pick sampleFetcher.
        val devicePlatform = deviceId.asDeviceType().platform

        // The fetched list is narrowed to the batch subtype for this platform, and batches of any
        // other subtype are dropped.
        val samples: List<Batch> =
            when (devicePlatform) {
                Platform.MERLIN -> {
                    try {
                        sampleFetcher
                            .fetch(
                                deviceId = deviceId,
                                regardBatchSize = uploadBatchSize,
                            ).filterIsInstance<Batch.MerlinBatch>()
                    } catch (e: Throwable) {
                        logger.error("Failed to read samples.", logArgs, e)
                        return SampleUploadResult.Failure(e)
                    }
                }

                Platform.GRIFFIN -> {
                    try {
                        sampleFetcher.fetch(
                            deviceId = deviceId,
                            regardBatchSize = uploadBatchSize,
                        ).filterIsInstance<Batch.GriffinBatch>()
                    } catch (e: Throwable) {
                        logger.error("Failed to read samples.", logArgs, e)
                        return SampleUploadResult.Failure(e)
                    }
                }

                else -> {
                    // For any platform other than MERLIN or GRIFFIN, including TERN, this
                    // exception leaves uploadTimeBasedSamples instead of becoming a Failure.
                    throw UnsupportedPlatformException(devicePlatform)
                }
            }
        // An empty fetch means there is nothing to upload, and it counts as success.
        if (samples.isEmpty()) {
            logger.info("No samples were read from the database.", logArgs)
            return SampleUploadResult.Success
        }
        // The list was already filtered to a single subtype, so the first element's type holds for
        // every element and the cast below matches it.
        return when (samples.firstOrNull()) {
            is Batch.GriffinBatch -> {
                uploadGriffinBatches(samples as List<Batch.GriffinBatch>)
            }

            is Batch.MerlinBatch -> {
                uploadMerlinBatches(samples as List<Batch.MerlinBatch>)
            }

            else -> {
                error("Batches of unsupported type")
            }
        }
    }

    /**
     * Groups are uploaded strictly in order and processing stops at the first failure. For
     * example, with three groups where group 1 fails, group 0 is already uploaded and deleted,
     * group 2 is never attempted, and group 1's Failure is returned.
     */
    private suspend fun uploadGriffinBatches(samples: List<Batch.GriffinBatch>): SampleUploadResult {
        val sampleBatches =
            griffinGroupsToUtilize(
                samples,
                uploadBatchSize,
                MAX_SAMPLING_HOURS,
            )
        // count() walks the whole sequence to get the number of groups, before the loop below
        // walks it again.
        logger.info(
            "Griffin samples groups to be uploaded.",
            logArgs + mapOf("groups_count" to sampleBatches.count()),
        )
        for ((groupIndex, group) in sampleBatches.withIndex()) {
            when (val result = encodeAndUploadGriffin(groupIndex, group)) {
                is SampleUploadResult.Failure -> {
                    logger.error("Uploading samples failed in group $groupIndex. Aborting.")
                    return result
                }

                SampleUploadResult.Success -> {
                    logger.info("Successfully uploaded samples.", logArgs + mapOf("group_index" to groupIndex))
                }
            }
        }
        return SampleUploadResult.Success
    }

    /**
     * Same flow as uploadGriffinBatches, using the Merlin grouping function and encoder.
     */
    private suspend fun uploadMerlinBatches(samples: List<Batch.MerlinBatch>): SampleUploadResult {
        val sampleBatches =
            merlinGroupsToUtilize(
                samples,
                uploadBatchSize,
                MAX_SAMPLING_HOURS,
            )
        logger.info(
            "Merlin samples groups to be uploaded.",
            logArgs + mapOf("groups_count" to sampleBatches.count()),
        )
        for ((groupIndex, group) in sampleBatches.withIndex()) {
            when (val result = encodeAndUploadMerlin(groupIndex, group)) {
                is SampleUploadResult.Failure -> {
                    logger.error("Uploading samples failed in group $groupIndex. Aborting.")
                    return result
                }

                SampleUploadResult.Success -> {
                    logger.info("Successfully uploaded samples.", logArgs + mapOf("group_index" to groupIndex))
                }
            }
        }
        return SampleUploadResult.Success
    }

    private suspend fun encodeAndUploadGriffin(
        groupIndex: Int,
        group: List<Batch.GriffinBatch>,
    ): SampleUploadResult {
        val griffinBatches = group
        val batchesCount = griffinBatches.size
        // Sums the sample counts across all batches in the group. For example, batches holding 4
        // and 8 samples give 12.
        val sampleHourCount = griffinBatches.asSequence().map { it.samples }.sumOf { it.count() }

        logger.info(
            "Creating the payload from the batch.",
            logArgs +
                mapOf(
                    "group_index" to groupIndex,
                    "number_of_batches" to griffinBatches.size,
                    "sample_hour_count" to sampleHourCount,
                    "batches_counts" to batchesCount,
                ),
        )

        // If encoding fails, the method returns before any network call, so none of this group's
        // samples are deleted.
        val encodedSamples =
            try {
                griffinSamplesEncoder.encodeSamples(griffinBatches)
            } catch (e: Throwable) {
                logger.error("Failed to encode samples.", logArgs, e)
                return SampleUploadResult.Failure(e)
            }

        // The same batches that were encoded are passed on, so the delete step removes exactly
        // what was sent.
        return uploadEncodedBatches(encodedSamples, griffinBatches)
    }

    private suspend fun encodeAndUploadMerlin(
        groupIndex: Int,
        group: List<Batch.MerlinBatch>,
    ): SampleUploadResult {
        val merlinBatches = group
        val batchesCount = merlinBatches.size
        val sampleHourCount = merlinBatches.asSequence().map { it.samples }.sumOf { it.count() }

        logger.info(
            "Creating the payload from the batch.",
            logArgs +
                mapOf(
                    "group_index" to groupIndex,
                    "number_of_batches" to merlinBatches.size,
                    "sample_hour_count" to sampleHourCount,
                    "batches_counts" to batchesCount,
                ),
        )

        val encodedSamples =
            try {
                merlinSamplesEncoder.encodeSamples(merlinBatches)
            } catch (e: Throwable) {
                logger.error("Failed to encode samples.", logArgs, e)
                return SampleUploadResult.Failure(e)
            }

        return uploadEncodedBatches(encodedSamples, merlinBatches)
    }

    /**
     * Sends one encoded payload for this device and account. On a 200 or 204 status it runs
     * deleteSamples and returns that result. Any other status becomes a Failure carrying an
     * IOException with the status code. Anything thrown by the request, by reading the response
     * body or by the delete step is caught and returned as Failure.
     */
    private suspend fun uploadEncodedBatches(
        encodedSamples: ByteArray,
        batches: List<Batch>,
    ): SampleUploadResult {
        return try {
            logger.info(LogMessage("Uploading batch.", logArgs))
            val call =
                samplesApi.uploadSamples(
                    serialNumber = deviceId.toString(),
                    accountId = accountId.toString(),
                    body = OctetByteArray(encodedSamples),
                )
            if (call.isUploadSuccess()) {
                // Deletion happens only after the server confirms the upload. If the upload fails,
                // the samples stay stored for a later run.
                deleteSamples(batches)
            } else {
                val e = IOException("Uploading samples failed with error ${call.status}.")
                logger.error(
                    "Uploading samples failure.",
                    logArgs +
                        mapOf(
                            "response_status" to call.status,
                            "response_body" to call.body().toString(),
                        ),
                    e,
                )
                SampleUploadResult.Failure(e)
            }
        } catch (e: Throwable) {
            logger.error("Uploading samples exception.", logArgs, e)
            SampleUploadResult.Failure(e)
        }
    }

    /**
     * Only 200 and 204 count as success. Any other status, for example 201 or 202, takes the
     * failure branch in uploadEncodedBatches.
     */
    private fun HttpResponse<Unit>.isUploadSuccess(): Boolean = status == HttpStatusCode.OK.value || status == HttpStatusCode.NoContent.value

    /**
     * Pointer path: it creates only the fetcher and uploads all fetched batches as one request,
     * with no grouping. Here the fetch and encode calls sit outside any try, so their exceptions
     * reach the caller.
     */
    private suspend fun uploadPointerBasedSamples(): SampleUploadResult {
        logger.info("Fetching pointer binaries.", logArgs + mapOf("sync_configuration_type" to configType))
        try {
            sampleFetcher = createSampleFetcher()
        } catch (e: UnsupportedPlatformException) {
            logger.error("Failed to create SampleFetcher.", logArgs, e)
            return SampleUploadResult.Failure(e)
        }
        val samples: List<Batch> =
            sampleFetcher.fetch(
                deviceId = deviceId,
                regardBatchSize = uploadBatchSize,
            )

        if (samples.isEmpty()) {
            logger.info("No samples were read from the database.", logArgs)
            return SampleUploadResult.Success
        }

        // Only Tern batches go to the encoder, but the full fetched list is handed to
        // uploadEncodedBatches for the delete step.
        val binariesBatches = samples.filterIsInstance<Batch.Tern>()

        logger.info(LogMessage("Packaging up samples.", logArgs + mapOf("binary_count" to binariesBatches.size)))
        val encodedSamples = ternSamplesEncoder.encodeSamples(binariesBatches)
        return uploadEncodedBatches(encodedSamples, samples)
    }

    /**
     * The first batch selects the platform-specific delete helper. first() throws on an empty
     * list; the upload paths return before this point when nothing was fetched. A list with mixed
     * subtypes makes the cast throw, and uploadEncodedBatches' catch turns that into a Failure.
     */
    private fun deleteSamples(batches: List<Batch>): SampleUploadResult {
        return when (batches.first()) {
            is Batch.GriffinBatch -> deleteGriffinSamples(batches.map { it as Batch.GriffinBatch })
            is Batch.MerlinBatch -> deleteMerlinSamples(batches.map { it as Batch.MerlinBatch })
            is Batch.Tern -> deleteTernSamples(batches.map { it as Batch.Tern })
        }
    }

    /**
     * For each batch, this deletes its sample rows by id and then deletes the batch row itself
     * once the fetcher counts no remaining samples for that batch id. For example, if batch 7 held
     * 10 samples and 6 were uploaded, 4 remain after the delete, so batch 7 is kept. If an
     * exception stops the loop midway, batches already processed stay deleted and a Failure is
     * returned.
     */
    private fun deleteGriffinSamples(batches: List<Batch.GriffinBatch>): SampleUploadResult {
        return try {
            batches
                .forEach { item ->
                    val samples = item.samples
                    logger.info("Deleting samples.", logArgs)
                    sampleDeleter.deleteBySampleIds(samples.map { it.id })
                    if (sampleFetcher.fetchCount(deviceId, item.id) == 0L) {
                        sampleDeleter.deleteByBatchId(item.id)
                    }
                }
            SampleUploadResult.Success
        } catch (e: Throwable) {
            logger.error("Uploading samples exception.", logArgs, e)
            SampleUploadResult.Failure(e)
        }
    }

    /**
     * Picks the deleter bound for the device's platform. It resolves from the component's own
     * scope when this object is a KoinScopeComponent and from Koin's root scope otherwise. A
     * platform outside these three throws UnsupportedPlatformException, which the time path
     * catches.
     */
    private fun createSampleDeleter(): SampleDeleter {
        val devicePlatform = deviceId.asDeviceType().platform
        return when (devicePlatform) {
            Platform.MERLIN -> {
                if (this is KoinScopeComponent) scope.get<MerlinSampleDeleter>() else getKoin().scopeRegistry.rootScope.get<MerlinSampleDeleter>()
            }

            Platform.GRIFFIN -> {
                if (this is KoinScopeComponent) scope.get<GriffinSampleDeleter>() else getKoin().scopeRegistry.rootScope.get<GriffinSampleDeleter>()
            }

            Platform.TERN -> {
                if (this is KoinScopeComponent) scope.get<TernSampleDeleter>() else getKoin().scopeRegistry.rootScope.get<TernSampleDeleter>()
            }

            else -> {
                throw UnsupportedPlatformException(devicePlatform)
            }
        }
    }

    /**
     * Mirrors createSampleDeleter for fetchers, using the same platform switch and the same scope
     * choice.
     */
    private fun createSampleFetcher(): SampleFetcher {
        val devicePlatform = deviceId.asDeviceType().platform
        return when (devicePlatform) {
            Platform.MERLIN -> {
                if (this is KoinScopeComponent) scope.get<MerlinSampleFetcher>() else getKoin().scopeRegistry.rootScope.get<MerlinSampleFetcher>()
            }

            Platform.GRIFFIN -> {
                if (this is KoinScopeComponent) scope.get<GriffinSampleFetcher>() else getKoin().scopeRegistry.rootScope.get<GriffinSampleFetcher>()
            }

            Platform.TERN -> {
                if (this is KoinScopeComponent) scope.get<TernSampleFetcher>() else getKoin().scopeRegistry.rootScope.get<TernSampleFetcher>()
            }

            else -> {
                throw UnsupportedPlatformException(devicePlatform)
            }
        }
    }

    private fun deleteTernSamples(batches: List<Batch.Tern>): SampleUploadResult {
        val error = NotImplementedError("Implement deleteTernSamples")
        logger.error("Operation not implemented.", logArgs, error)
        return SampleUploadResult.Failure(error)
    }

    /**
     * Same per-batch delete as deleteGriffinSamples. The batch row is deleted only after the
     * fetcher reports zero samples left for that batch id.
     */
    private fun deleteMerlinSamples(batches: List<Batch.MerlinBatch>): SampleUploadResult {
        return try {
            batches
                .forEach { item ->
                    val samples = item.samples
                    logger.info("Deleting samples.", logArgs)
                    sampleDeleter.deleteBySampleIds(samples.map { it.id })
                    if (sampleFetcher.fetchCount(deviceId, item.id) == 0L) {
                        sampleDeleter.deleteByBatchId(item.id)
                    }
                }
            SampleUploadResult.Success
        } catch (e: Throwable) {
            logger.error("Uploading samples exception.", logArgs, e)
            SampleUploadResult.Failure(e)
        }
    }

    private companion object {
        // Upper bound of sample hours passed to the grouping functions.
        const val MAX_SAMPLING_HOURS = 12
    }
}
