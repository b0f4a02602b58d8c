/*
 * Stores raven_sample rows for each batch and reads them back one page at a time through a
 * SqlDriver. selectByBatchId returns a Query that runs its SELECT again on each execute, and its
 * listeners are tracked in the selectByBatchId list. Inserts and bulk deletes notify only that
 * list and database.batchQueries.selectRavenBinariesByDeviceId, so observers of other queries are
 * not refreshed.
 */
package com.cymetor.shared.db.samples.shared

import com.cymetor.shared.db.samples.Raven_sample
import com.cymetor.shared.db.samples.Raven_sampleQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class Raven_sampleQueriesImpl(
  private val database: SamplesDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), Raven_sampleQueries {
  /**
   * Holds the queries that have listeners; it is copy-on-write so notifyQueries can iterate while
   * listeners change.
   */
  internal val selectByBatchId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns of SELECT * are read by position, and each !! throws if the value is NULL.
   */
  override fun <T : Any> selectByBatchId(
    batchId: Long,
    limit: Long,
    offset: Long,
    mapper: (raven_sample_id: Long, raven_sample_fk_batch_id: Long,
            raven_sample_data: ByteArray) -> T
  ): Query<T> = SelectByBatchIdQuery(batchId, limit, offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getBytes(2)!!
    )
  }

  override fun selectByBatchId(
    batchId: Long,
    limit: Long,
    offset: Long
  ): Query<Raven_sample> = selectByBatchId(batchId, limit, offset) {
      raven_sample_id, raven_sample_fk_batch_id, raven_sample_data ->
    Raven_sample(raven_sample_id, raven_sample_fk_batch_id, raven_sample_data)
  }

  /**
   * This is a plain INSERT, so a constraint violation throws from execute and the notification in
   * also is skipped.
   */
  override fun insert(
    batchId: Long,
    ravenSampleData: ByteArray
  ): Unit = driver.execute(-1600693852, """INSERT INTO raven_sample(raven_sample_fk_batch_id, raven_sample_data)
                                             |VALUES (?, ?)""".trimMargin(),
      2) {
    bindLong(1, batchId)
    bindBytes(2, ravenSampleData)
  }.also {
    notifyQueries(-1600693852) {
      (database.batchQueries.selectRavenBinariesByDeviceId +
      database.raven_sampleQueries.selectByBatchId)
    }
  }

  override fun deleteByBatchIds(batchIds: Collection<Long>) {
    // One placeholder per id, bound from 1 upward below; the SQL text therefore varies, which is
    // why no statement identifier is passed.
    val batchIdsIndexes = createArguments(count = batchIds.size)
    return driver.execute(null, """
    |DELETE FROM raven_sample
    |WHERE raven_sample_fk_batch_id IN $batchIdsIndexes
    """.trimMargin(), batchIds.size) {
      batchIds.forEachIndexed { index, batchId ->
        bindLong(index + 1, batchId)
      }
    }.also {
      notifyQueries(989995979) {
        (database.batchQueries.selectRavenBinariesByDeviceId +
            database.raven_sampleQueries.selectByBatchId)
      }
    }
  }

  private inner class SelectByBatchIdQuery<out T : Any>(
    public val batchId: Long,
    public val limit: Long,
    public val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByBatchId, mapper) {
    /**
     * Rows are paged in raven_sample_id order: a limit of 50 with an offset of 0 returns the first
     * 50 samples of the batch, and an offset of 50 returns the next 50.
     */
    override fun execute(): SqlCursor = driver.executeQuery(368643447, """SELECT *
    |FROM raven_sample
    |WHERE raven_sample_fk_batch_id = ?
    |ORDER BY raven_sample_id
    |LIMIT ? OFFSET ?""".trimMargin(), 3) {
      bindLong(1, batchId)
      bindLong(2, limit)
      bindLong(3, offset)
    }

    override fun toString(): String = "raven_sample.sq:selectByBatchId"
  }
}
