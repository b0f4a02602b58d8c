/*
 * Forwards each GriffinBatchDao call to the griffin_batchQueries of the given database and keeps
 * no state of its own.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Griffin_batch
import com.cymetor.shared.db.samples.SamplesDatabase

internal class GriffinBatchDaoImpl(
    private val database: SamplesDatabase,
) : GriffinBatchDao {
    override fun insert(
        batchId: Long,
        dataSetInfo: ByteArray,
        sampleCount: Long,
    ) {
        database.griffin_batchQueries.insert(batchId, dataSetInfo, sampleCount)
    }

    override fun selectByBatchId(batchId: Long): Griffin_batch? {
        // Gives null when the batch id has no row; executeAsOneOrNull throws if several rows
        // match.
        return database.griffin_batchQueries.selectByBatchId(batchId).executeAsOneOrNull()
    }

    override fun deleteByBatchIds(batchIds: Collection<Long>) {
        database.griffin_batchQueries.deleteByBatchIds(batchIds)
    }
}
