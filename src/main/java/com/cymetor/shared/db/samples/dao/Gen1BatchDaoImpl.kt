/*
 * Forwards each Gen1BatchDao call to the gen1_batchQueries of the given database and runs the
 * lookup at once.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Gen1_batch
import com.cymetor.shared.db.samples.SamplesDatabase

internal class Gen1BatchDaoImpl(
    private val database: SamplesDatabase,
) : Gen1BatchDao {
    override fun insert(
        batchId: Long,
        dataSetInfo: ByteArray,
        sampleData: ByteArray,
        batteryStatus: ByteArray,
    ) {
        database.gen1_batchQueries.insert(batchId, dataSetInfo, sampleData, batteryStatus)
    }

    override fun selectByBatchIds(batchIds: Collection<Long>): Gen1_batch? {
        // Takes several ids but returns a single row: null if none match, and executeAsOneOrNull
        // throws if more than one does.
        return database.gen1_batchQueries.selectByBatchIds(batchIds).executeAsOneOrNull()
    }

    override fun deleteByBatchId(batchIds: Collection<Long>) {
        database.gen1_batchQueries.deleteByBatchIds(batchIds)
    }
}
