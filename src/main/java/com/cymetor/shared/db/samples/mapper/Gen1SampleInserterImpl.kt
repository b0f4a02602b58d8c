/*
 * Stores one device's Gen1 batch binary in the samples database. insert rejects any other
 * BleSamples type, then runs insertGen1Samples inside a single transaction, so an exception part
 * way leaves none of the batches stored. For each batch, a batch row is written first. Its row id
 * is read back and used as the key of the Gen1 batch row that follows, which carries the batch's
 * data set info, its samples and the encoded battery status.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.Gen1BatchDao
import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.BleSamples
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.util.encoder.Gen1SamplesEncoder

internal class Gen1SampleInserterImpl(
    private val database: SamplesDatabase,
    private val batchDao: BatchDao,
    private val gen1BatchDao: Gen1BatchDao,
    private val gen1SamplesEncoder: Gen1SamplesEncoder
) : Gen1SampleInserter {
    private val logger = Logger(tag = "Gen1SampleInserter")

    override fun insert(deviceId: DeviceId, samples: BleSamples): Collection<BatchId> {
        // check throws IllegalStateException for any other subtype before a transaction is opened.
        check(samples is BleSamples.Gen1BatchBinary) {
            "Only ${BleSamples.Gen1BatchBinary::class.simpleName} is supported."
        }
        return database.transactionWithResult {
            insertGen1Samples(deviceId, samples)
        }
    }

    private fun insertGen1Samples(
        deviceId: DeviceId,
        samples: BleSamples.Gen1BatchBinary
    ): List<BatchId> {
        val batchCount = samples.batches.size

        val logProperties = mapOf("batches" to batchCount, "serial_number" to deviceId.toString())
        logger.info(
            LogMessage(message = "Storing samples in DB.", args = logProperties)
        )

        // One id is returned per input batch, in input order. An empty batches list writes nothing
        // and returns an empty list.
        return samples.batches.map { b ->
            logger.info(LogMessage(message = "Storing batch.", args = mapOf("serial_number" to deviceId.toString())))
            batchDao.insert(
                deviceId = deviceId,
                configurationType = SyncConfigurationTypeEntity.TIME,
                fwVersionsData = gen1SamplesEncoder.encodeFirmwareVersions(samples.metaData.firmwareVersion.chips),
                syncedAt = b.syncedAt
            )
            // This is read right after batchDao.insert and before the Gen1 insert, so the id
            // belongs to the batch row just written.
            val currentBatchId: BatchId = database.functionsQueries.lastInsertRowId().executeAsOne()
            gen1BatchDao.insert(currentBatchId, b.dataSetInfo, b.samples, gen1SamplesEncoder.encodeBatteryStatus(samples.batteryStatus))
            database.functionsQueries.lastInsertRowId().executeAsOne()
        }
    }

}
