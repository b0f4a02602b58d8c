/*
 * Stores one device's Griffin batch binary. insert rejects any other BleSamples type and runs
 * insertGriffinSamples in one transaction, so an exception part way stores none of the batches.
 * For each batch, a batch row is written and its row id read back. Each sample is then inserted
 * under that id, and only the samples the DAO reports as stored are counted. A batch with at least
 * one stored sample gets a Griffin batch row carrying that count; a batch with none has its batch
 * row deleted again.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.GriffinBatchDao
import com.cymetor.shared.db.samples.dao.GriffinSampleDao
import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.BleSamples
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.util.encoder.GriffinSamplesEncoder

internal class GriffinSampleInserterImpl(
    private val database: SamplesDatabase,
    private val batchDao: BatchDao,
    private val griffinBatchDao: GriffinBatchDao,
    private val griffinSampleDao: GriffinSampleDao,
    private val griffinSamplesEncoder: GriffinSamplesEncoder
) : GriffinSampleInserter {
    private val logger = Logger(tag = "GriffinSampleInserter")

    override fun insert(deviceId: DeviceId, samples: BleSamples): Collection<BatchId> {
        check(samples is BleSamples.BatchBinary) {
            "Only ${BleSamples.BatchBinary::class.simpleName} is supported."
        }
        return database.transactionWithResult {
            insertGriffinSamples(deviceId, samples)
        }
    }

    private fun insertGriffinSamples(
        deviceId: DeviceId,
        samples: BleSamples.BatchBinary
    ): List<BatchId> {
        val batchCount = samples.batches.size
        // These totals are for logging only and count the samples received, not those later
        // stored.
        val sampleCount = samples.batches.sumOf { it.samples.size }
        val logProperties = mapOf("batches" to batchCount, "total_sample_count" to sampleCount, "serial_number" to deviceId.toString())
        logger.info(
            LogMessage(message = "Storing samples in DB.", args = logProperties)
        )

        return samples.batches.map { b ->
            logger.info(LogMessage(message = "Storing batch.", args = mapOf("sample_count" to b.samples.size, "serial_number" to deviceId.toString())))
            batchDao.insert(
                deviceId = deviceId,
                configurationType = SyncConfigurationTypeEntity.TIME,
                fwVersionsData = griffinSamplesEncoder.encodeFirmwareVersions(samples.metaData.firmwareVersion.chips),
                syncedAt = b.syncedAt
            )
            // This is read right after batchDao.insert and before any sample insert, so the id is
            // that of the batch row just written.
            val currentBatchId: BatchId = database.functionsQueries.lastInsertRowId().executeAsOne()
            val batchSampleCount = b.samples
                .count { sample -> griffinSampleDao.insert(currentBatchId, sample) }
            logger.info(LogMessage(message = "Stored batch.", args = mapOf("sample_count" to batchSampleCount, "batch_id" to currentBatchId, "serial_number" to deviceId.toString())))
            if (batchSampleCount > 0) {
                // The stored count, not b.samples.size, is what gets saved with the batch.
                griffinBatchDao.insert(currentBatchId, b.dataSetInfo, batchSampleCount.toLong())
            } else {
                // no sample was stored for this batch
                logger.info(
                    LogMessage(
                        message = "No samples were inserted into the DB. Deleting batch.",
                        args = mapOf("possible_reason" to "There are some duplicate samples which were ignored.", "deleted_batch_id" to currentBatchId, "serial_number" to deviceId.toString())
                    )
                )
                // Removes the batch row written above, so no batch row is left behind without
                // samples.
                batchDao.deleteByIds(setOf(currentBatchId))
            }
            database.functionsQueries.lastInsertRowId().executeAsOne()
        }
    }
}
