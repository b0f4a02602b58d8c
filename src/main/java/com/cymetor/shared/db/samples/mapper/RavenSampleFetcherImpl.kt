/*
 * Loads a device's Raven sample rows and merges each batch's rows into a single Batch.Raven.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.domain.model.DeviceId

class RavenSampleFetcherImpl(
  private val batchDao: BatchDao
) : RavenSampleFetcher {

  /**
   * The limit caps the rows read across all batches, from offset 0. Each batch's data joins its
   * rows in returned order, and its first row supplies the sample id, firmware data and sync time.
   */
  override fun fetch(deviceId: DeviceId, maxSamplesInBatch: Long): List<Batch> =
    batchDao.selectRavenBinariesByDeviceId(
      deviceId = deviceId,
      limit = maxSamplesInBatch,
      offset = 0
    ).groupBy { sampleMap ->
      sampleMap.batch_id
    }.map { map ->
      map.value.firstOrNull()?.let { batchFragment ->
        var rawData = ByteArray(0)
        map.value.forEach {
          // checkNotNull throws IllegalStateException when a row has no sample data.
          rawData += checkNotNull(it.raven_sample_data)
        }
        Batch.Raven(
          id = map.key,
          data = Sample(id = checkNotNull(batchFragment.raven_sample_id), bytes = rawData),
          firmwareVersionsData = batchFragment.batch_fw_versions_data,
          syncedAt = batchFragment.batch_synced_at
        )
      }
    }.mapNotNull { it }

  override fun fetchCount(
    deviceId: DeviceId,
    batchId: Long
  ): Long = batchDao.selectRavenBinariesByBatchId(batchId = batchId, limit = Long.MAX_VALUE).count().toLong()
}
