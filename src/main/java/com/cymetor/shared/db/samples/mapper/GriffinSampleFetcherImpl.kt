/*
 * Loads a device's Griffin batches with their samples, sized to a caller-given sample limit. fetch
 * walks the device's batch rows and sizes each one as its hour count times
 * GRIFFIN_SAMPLE_COUNT_PER_HOUR. It then either loads the batch whole or pages its sample rows
 * into several Batch values that share the same data set info. A batch with null or empty data set
 * info yields nothing. fetchCount exposes the same hour count for one batch id.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.db.samples.mapper.GriffinSampleFetcher.Companion.GRIFFIN_SAMPLE_COUNT_PER_HOUR
import com.cymetor.shared.db.samples.SelectGriffinBatchesByDeviceId
import com.cymetor.shared.db.samples.SelectGriffinBinariesByBatchIds
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.GriffinSampleDao
import com.cymetor.shared.domain.model.DeviceId

internal class GriffinSampleFetcherImpl(private val batchDao: BatchDao, private val griffinSampleDao: GriffinSampleDao) : GriffinSampleFetcher {
    override fun fetch(deviceId: DeviceId, maxSamplesInBatch: Long): List<Batch> {
        return batchDao.selectGriffinBatchesByDeviceId(deviceId)
            .fold(mutableListOf()) { acc: MutableList<Batch>, batch: SelectGriffinBatchesByDeviceId ->
                val hoursCount = batchDao.selectGriffinHourSampleCountForBatchId(batch.batch_id)
                // For example, maxSamplesInBatch 120 and hoursCount 15 give 12 * 15 = 180 > 120,
                // so the batch is paged with a limit of 120 / 12 = 10 rows. With 10 hours the size
                // is exactly 120, so the batch takes the normal path.
                if (GRIFFIN_SAMPLE_COUNT_PER_HOUR * hoursCount > maxSamplesInBatch) {
                    acc.apply {
                        addAll(
                            fetchChunksOfOverSizedGriffinBatch(
                                batch,
                                hoursCount,
                                translateUploadSampleCountToHour(maxSamplesInBatch)
                            ) ?: emptyList()
                        )
                    }
                } else {
                    acc.apply {
                        fetchNormalSizedGriffinBatchWithSamples(batch)?.let { add(it) }
                    }
                }
            }
    }

    /**
     * This uses integer division, so a remainder is dropped: 125 samples become 10.
     */
    private fun translateUploadSampleCountToHour(maxSamplesInBatch: Long) = maxSamplesInBatch / GRIFFIN_SAMPLE_COUNT_PER_HOUR
    private fun fetchChunksOfOverSizedGriffinBatch(batch: SelectGriffinBatchesByDeviceId, hoursCount: Long, limit: Long): List<Batch>? {
        return batch.griffin_batch_data_set_info?.takeIf { it.isNotEmpty() }?.let { dataSetInfo ->
            mutableListOf<Batch>().apply {
                var offset = 0L
                // Each page asks for limit rows starting at offset, and every page becomes its own
                // Batch. With 15 hours and limit 10, the loop reads rows 0–9, then 10–14, and
                // stops once offset reaches 20.
                while (hoursCount > offset) {
                    val samples = griffinSampleDao
                        .selectByBatchId(batch.batch_id, limit, offset)
                        .map { Sample(it.griffin_sample_id, it.griffin_sample_data) }
                    offset += limit
                    add(batch.from(dataSetInfo, samples))
                }
            }.let { chunkedBatches ->
                chunkedBatches.takeIf { it.isNotEmpty() }?.toList() ?: return null
            }
        }
    }

    private fun fetchNormalSizedGriffinBatchWithSamples(batch: SelectGriffinBatchesByDeviceId): Batch? {
        return batch.griffin_batch_data_set_info?.takeIf { it.isNotEmpty() }?.let { dataSetInfo ->
            batchDao.selectGriffinBinariesForBatchIds(listOf(batch.batch_id), Long.MAX_VALUE)
                .takeIf { samples -> samples.isNotEmpty() }
                ?.filter { sample -> sample.griffin_sample_id != null && sample.griffin_sample_data != null }
                ?.map { sample: SelectGriffinBinariesByBatchIds -> Sample(sample.griffin_sample_id!!, sample.griffin_sample_data!!) }
                ?.toList()
                ?.let { samples ->
                    batch.from(
                        dataSetInfo,
                        samples
                    )
                }
        }
    }

    /**
     * The count is looked up by batchId alone; deviceId takes no part.
     */
    override fun fetchCount(deviceId: DeviceId, batchId: BatchId): Long = batchDao.selectGriffinHourSampleCountForBatchId(batchId)
}
