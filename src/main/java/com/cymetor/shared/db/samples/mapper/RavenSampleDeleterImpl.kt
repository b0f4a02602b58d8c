/*
 * Removes Raven samples and then their batch rows for the given ids in one transaction, so a
 * failure leaves both tables unchanged.
 */
package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.RavenSampleDao

internal class RavenSampleDeleterImpl(
  private val batchDao: BatchDao,
  private val ravenSampleDao: RavenSampleDao,
  private val database: SamplesDatabase
) : RavenSampleDeleter {

  override fun deleteByBatchIds(batchIds: Collection<Long>) {
    database.transaction {
      ravenSampleDao.deleteByBatchIds(batchIds)
      batchDao.deleteByIds(batchIds)
    }
  }
}
