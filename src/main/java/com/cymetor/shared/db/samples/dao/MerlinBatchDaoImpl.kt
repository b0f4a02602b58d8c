/*
 * Passes batch-row inserts, lookups and deletes straight to the generated batch queries of the
 * held samples database, adding no logic or state.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Merlin_batch
import com.cymetor.shared.db.samples.SamplesDatabase

internal class MerlinBatchDaoImpl(private val database: SamplesDatabase) : MerlinBatchDao {
    override fun insert(batchId: Long, dataSetInfo: ByteArray, sampleCount: Long) {
        database.merlin_batchQueries.insert(batchId, dataSetInfo, sampleCount)
    }

    override fun selectByBatchId(batchId: Long): Merlin_batch? {
        // Null when no row matches; throws if several rows match.
        return database.merlin_batchQueries.selectByBatchId(batchId).executeAsOneOrNull()
    }

    override fun deleteByBatchIds(batchIds: Collection<Long>) {
        database.merlin_batchQueries.deleteByBatchIds(batchIds)
    }
}
