/*
 * Deletes Tern batches by id inside one transaction.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.TernSampleDao

class TernSampleDeleterImpl internal constructor(
    private val batchDao: BatchDao,
    private val ternSampleDao: TernSampleDao,
    private val database: SamplesDatabase,
) : TernSampleDeleter {
    override fun deleteByBatchIds(batchIds: Collection<Long>) {
        database.transaction {
            // Sample rows go before their batch rows, and the transaction makes both deletes take
            // effect together or not at all.
            ternSampleDao.deleteByBatchIds(batchIds)
            batchDao.deleteByIds(batchIds)
        }
    }
}
