/*
 * Deletes Gen1 batches by first removing their Gen1 rows and then the parent batch rows, inside
 * one database transaction.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.Gen1BatchDao

internal class Gen1SampleDeleterImpl(
    private val batchDao: BatchDao,
    private val gen1BatchDao: Gen1BatchDao,
    private val database: SamplesDatabase,
) : Gen1SampleDeleter {
    override fun deleteByBatchIds(batchIds: Collection<Long>) {
        // Runs as a transaction so that both deletes take effect together. The child rows go
        // first, while their batch ids still exist.
        database.transaction {
            gen1BatchDao.deleteByBatchId(batchIds)
            batchDao.deleteByIds(batchIds)
        }
    }
}
