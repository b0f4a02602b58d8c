/*
 * Stores a device's Merlin batch binary as one batch row per incoming batch, all inside a single
 * transaction. Each batch row is written first and its id read back. Its samples are then inserted
 * and counted. A Merlin batch row with the accepted count follows, or the batch row is removed
 * when no sample was accepted.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.MerlinBatchDao
import com.cymetor.shared.db.samples.dao.MerlinSampleDao
import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.BleSamples
import com.cymetor.shared.domain.model.BleSamples.BatchBinary
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.util.encoder.MerlinSamplesEncoder

internal class MerlinSampleInserterImpl(
  private val database: SamplesDatabase,
  private val batchDao: BatchDao,
  private val merlinBatchDao: MerlinBatchDao,
  private val merlinSampleDao: MerlinSampleDao,
  private val samplesEncoder: MerlinSamplesEncoder
) : MerlinSampleInserter {

  private val logger = Logger("MerlinSampleInserter")

  override fun insert(deviceId: DeviceId, samples: BleSamples): Collection<Long> {
    // Any other BleSamples type fails here with IllegalStateException before the database is
    // touched.
    check(samples is BatchBinary) { "Only ${BatchBinary::class.simpleName} is supported." }
    // One transaction around all batches means a failure part way through leaves none of them
    // stored.
    return database.transactionWithResult {
      insertMerlinSamples(
        deviceId = deviceId,
        samples = samples
      )
    }
  }

  private fun insertMerlinSamples(deviceId: DeviceId, samples: BatchBinary): Collection<Long> {
    val batches = samples.batches

    val batchCount = batches.size
    val totalSampleCount = batches.sumOf { batch -> batch.samples.size }
    val loggerSerialNumber = "serial_number" to deviceId.toString()

    logger.info(
      LogMessage(
        "Storing samples in DB.",
        mapOf("batches" to batchCount, "total_sample_count" to totalSampleCount, loggerSerialNumber)
      )
    )
    return batches.map { batch ->
      logger.info(
        LogMessage("Storing batch.", mapOf("sample_count" to batch.samples.size, loggerSerialNumber))
      )
      // Every batch gets the firmware versions from the metadata of the whole upload.
      batchDao.insert(
        deviceId = deviceId,
        configurationType = SyncConfigurationTypeEntity.TIME,
        fwVersionsData = samplesEncoder.encodeFirmwareVersions(
          firmwareVersions = samples.metaData.firmwareVersion.chips
        ),
        syncedAt = batch.syncedAt
      )
      // This is read straight after the batch insert, before any sample insert can change the last
      // inserted row id.
      val batchId = database.functionsQueries.lastInsertRowId().executeAsOne()

      var acceptedMerlinSamplesCount = 0

      batch.samples.forEach { sample ->
        if (merlinSampleDao.insert(
            batchId = batchId,
            merlinSampleData = sample
          )
        ) {
          acceptedMerlinSamplesCount++
        }
      }

      logger.info(
        LogMessage(
          "Stored batch.",
          mapOf("sample_count" to acceptedMerlinSamplesCount, "batch_id" to batchId, loggerSerialNumber)
        )
      )

      // Example: three samples with one duplicate give a count of 2 and a Merlin batch row, while
      // three rejected samples give 0 and the batch row is deleted, so no empty batch remains.
      if (acceptedMerlinSamplesCount > 0) {
        merlinBatchDao.insert(
          batchId = batchId,
          dataSetInfo = batch.dataSetInfo,
          sampleCount = acceptedMerlinSamplesCount.toLong()
        )
      } else {
        logger.info(
          LogMessage(
            "No samples were inserted into the DB. Deleting batch.",
            mapOf(
              "possible_reason" to "There are some duplicate samples which were ignored.",
              "deleted_batch_id" to batchId,
              loggerSerialNumber
            )
          )
        )
        batchDao.deleteByIds(
          batchIds = setOf(batchId)
        )
      }

      database.functionsQueries.lastInsertRowId().executeAsOne()
    }
  }
}
