/*
 * Writes a device's binary Tern samples as one batch row plus one sample row per entry, inside a
 * single transaction. insert accepts only BinaryList and hands it to the private helper. The
 * helper inserts the batch with encoded firmware versions, reads its row id and stores every
 * sample under it. The ids read after each sample insert are returned in input order.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.TernSampleDao
import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.BleSamples
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.util.encoder.TernSamplesEncoder

class TernSampleInserterImpl internal constructor(
    private val database: SamplesDatabase,
    private val batchDao: BatchDao,
    private val ternSampleDao: TernSampleDao,
    private val samplesEncoder: TernSamplesEncoder,
) : TernSampleInserter {
    private val logger = Logger("TernSampleInserter")

    override fun insert(deviceId: DeviceId, samples: BleSamples): Collection<Long> {
        // Any other BleSamples kind fails here with IllegalStateException before the database is
        // touched.
        check(samples is BleSamples.BinaryList) {
            "Only ${BleSamples.BinaryList::class.simpleName} is supported."
        }

        // Running the whole helper in transactionWithResult means a failing sample insert also
        // discards the batch row already written.
        return database.transactionWithResult {
            insertTernSamples(deviceId, samples)
        }
    }

    private fun insertTernSamples(deviceId: DeviceId, samples: BleSamples.BinaryList): Collection<Long> = samples.data.let {
        // An empty list returns an empty result without writing a batch or logging.
        if (it.isEmpty()) {
            emptyList()
        } else {
            logger.info(
                LogMessage(
                    "Storing samples in DB.", mapOf(
                        "sample_count" to it.size,
                        "serial_number" to deviceId
                    )
                )
            )

            batchDao.insert(
                deviceId = deviceId,
                configurationType = SyncConfigurationTypeEntity.POINTER,
                fwVersionsData = samplesEncoder.encodeFirmwareVersions(samples.metaData.firmwareVersion.chips),
                syncedAt = samples.syncedAt,
            )

            // This must be read before the first sample insert, since the same query later yields
            // each sample's own id.
            val lastBatchId = database.functionsQueries.lastInsertRowId().executeAsOne()
            it.map { data ->
                ternSampleDao.insert(batchId = lastBatchId, ternSampleData = data)
                // Each mapped value is this read, so two samples give a list of two ids in the
                // same order as samples.data.
                database.functionsQueries.lastInsertRowId().executeAsOne()
            }
        }
    }
}
