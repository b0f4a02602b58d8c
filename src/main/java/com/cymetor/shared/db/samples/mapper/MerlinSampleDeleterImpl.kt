/*
 * Removes Merlin data for a set of batch ids in one database transaction, so either every delete
 * below takes effect or none does.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.MerlinBatchDao
import com.cymetor.shared.db.samples.dao.MerlinSampleDao

class MerlinSampleDeleterImpl(
  private val batchDao: BatchDao,
  private val merlinSampleDao: MerlinSampleDao,
  private val merlinBatchDao: MerlinBatchDao,
  private val database: SamplesDatabase
) : MerlinSampleDeleter {

  override fun deleteByBatchIds(batchIds: Collection<Long>) {
    // Rows keyed by batch id go first and the batch rows last.
    database.transaction {
      merlinSampleDao.deleteByBatchIds(batchIds)
      merlinBatchDao.deleteByBatchIds(batchIds)
      batchDao.deleteByIds(batchIds)
    }
  }
}
