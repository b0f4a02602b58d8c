/*
 * Reads a device's Merlin batches and turns each into one or more Batch values capped by a sample
 * budget. Each batch's hour count times twelve is compared with the budget: batches that fit are
 * loaded whole, and larger ones are read in pages. Batches without data set info or without
 * samples are dropped.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.db.samples.mapper.MerlinSampleFetcher.Companion.MERLIN_SAMPLE_COUNT_PER_HOUR
import com.cymetor.shared.db.samples.SelectMerlinBatchesByDeviceId
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.MerlinSampleDao
import com.cymetor.shared.domain.model.DeviceId

class MerlinSampleFetcherImpl(
  private val batchDao: BatchDao,
  private val merlinSampleDao: MerlinSampleDao
) : MerlinSampleFetcher {

  /**
   * Example: a budget of 60 gives 5 hours per page, so a 12-hour batch (144 samples) yields pages
   * at offsets 0, 5 and 10, while a 5-hour batch (60 samples) is not over budget and stays whole.
   */
  override fun fetch(deviceId: DeviceId, maxSamplesInBatch: Long): List<Batch> {
    return batchDao.selectMerlinBatchesByDeviceId(
      deviceId = deviceId
    ).mapNotNull { batch ->
      val hoursCount = batchDao.selectMerlinHourSampleCountForBatchId(batch.batch_id)
      if (hoursCount * MERLIN_SAMPLE_COUNT_PER_HOUR > maxSamplesInBatch) {
        return@mapNotNull fetchChunksOfOverSizedMerlinBatch(
          batch = batch,
          hoursCount = hoursCount,
          limit = translateUploadSampleCountToHour(maxSamplesInBatch)
        )
      } else {
        return@mapNotNull fetchNormalSizedMerlinBatchWithSamples(batch = batch)?.let { listOf(it) }
      }
    }.flatten()
  }

  /**
   * Integer division rounds down, so 70 samples allow 5 hours.
   */
  private fun translateUploadSampleCountToHour(maxSamplesInBatch: Long): Long {
    return maxSamplesInBatch / MERLIN_SAMPLE_COUNT_PER_HOUR
  }

  private fun fetchChunksOfOverSizedMerlinBatch(
    batch: SelectMerlinBatchesByDeviceId,
    hoursCount: Long,
    limit: Long
  ): List<Batch>? {
    val dataSetInfo = batch.merlin_batch_data_set_info ?: return null
    if (dataSetInfo.isEmpty()) {
      return null
    }

    val partSamples = mutableListOf<Batch>()

    var offset = 0L

    // Each pass adds one Batch with the same batch fields and the page of rows starting at offset,
    // holding at most limit rows.
    while (hoursCount > offset) {
      partSamples.add(
        batch.from(
          dataSetInfo = dataSetInfo,
          samples = merlinSampleDao.selectByBatchId(
            batchId = batch.batch_id,
            offset = offset,
            limit = limit
          ).map {
            Sample(
              id = it.merlin_sample_id,
              bytes = it.merlin_sample_data
            )
          }
        )
      )

      offset += limit
    }

    if (partSamples.isEmpty()) {
      return null
    }

    return partSamples.toList()
  }

  private fun fetchNormalSizedMerlinBatchWithSamples(batch: SelectMerlinBatchesByDeviceId): Batch? {
    val dataSetInfo = batch.merlin_batch_data_set_info ?: return null
    if (dataSetInfo.isEmpty()) {
      return null
    }

    val samples = batchDao.selectMerlinBinariesForBatchIds(
      batchIds = listOf(batch.batch_id),
      limit = Long.MAX_VALUE
    ).ifEmpty {
      return null
    }.filter {
      it.merlin_sample_id != null && it.merlin_sample_data != null
    }.map {
      Sample(
        id = it.merlin_sample_id!!,
        bytes = it.merlin_sample_data!!
      )
    }

    return batch.from(
      dataSetInfo = dataSetInfo,
      samples = samples.toList()
    )
  }

  override fun fetchCount(
    deviceId: DeviceId,
    batchId: Long
  ): Long = batchDao.selectMerlinHourSampleCountForBatchId(
    batchId = batchId
  )
}
