/*
 * Deletes Griffin batches by id across three DAOs inside one transaction, so a failure leaves all
 * of them untouched. Sample rows are deleted first, then the Griffin batch rows, then the shared
 * batch rows with the same ids.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.GriffinBatchDao
import com.cymetor.shared.db.samples.dao.GriffinSampleDao

internal class GriffinSampleDeleterImpl(
    private val batchDao: BatchDao,
    private val griffinSampleDao: GriffinSampleDao,
    private val griffinBatchDao: GriffinBatchDao,
    private val database: SamplesDatabase
) : GriffinSampleDeleter {
    override fun deleteByBatchIds(batchIds: Collection<BatchId>) {
        database.transaction {
            griffinSampleDao.deleteByBatchIds(batchIds)
            griffinBatchDao.deleteByBatchIds(batchIds)
            batchDao.deleteByIds(batchIds)
        }
    }
}
