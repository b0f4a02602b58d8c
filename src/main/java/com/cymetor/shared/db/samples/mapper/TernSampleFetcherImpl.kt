/*
 * Reads a device's Tern rows through BatchDao and turns each batch id into one Batch.Tern, whose
 * sample bytes join all of that batch's rows.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.domain.model.DeviceId

class TernSampleFetcherImpl internal constructor(
    private val batchDao: BatchDao,
) : TernSampleFetcher {

    override fun fetch(deviceId: DeviceId, maxSamplesInBatch: Long): List<Batch> {
        val batchRows = batchDao.selectTernBinariesByDeviceId(deviceId, maxSamplesInBatch, 0L)
        // groupBy keeps batch ids in the order they first appear, so batches come back in query
        // order.
        val groupedByBatchId = batchRows.groupBy { it.batch_id }

        return groupedByBatchId.mapNotNull { (batchId, values) ->
            val first = values.firstOrNull() ?: return@mapNotNull null
            // All sample rows of a batch are joined into a single sample
            val bytes = values.fold(ByteArray(0)) { acc, item ->
                acc + (item.tern_sample_data ?: error("Required value was null."))
            }
            // The Sample takes the id of the batch's first row; for example, rows (id 7, bytes 1
            // 2) and (id 8, bytes 3) become Sample(id=7, bytes=[1, 2, 3]). A null sample id or
            // null data throws IllegalStateException.
            Batch.Tern(
                id = batchId,
                data = Sample(
                    id = first.tern_sample_id ?: error("Required value was null."),
                    bytes = bytes,
                ),
                firmwareVersionsData = first.batch_fw_versions_data,
                syncedAt = first.batch_synced_at,
            )
        }
    }

    override fun fetchCount(deviceId: DeviceId, batchId: Long): Long {
        // The count is the number of rows the by-batch query returns for batchId.
        val batches = batchDao.selectTernBinariesByBatchId(batchId, Long.MAX_VALUE)
        return batches.count().toLong()
    }
}
