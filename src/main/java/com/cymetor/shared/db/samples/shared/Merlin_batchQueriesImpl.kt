/*
 * Reads, inserts and deletes merlin_batch rows through a SqlDriver and keeps live queries in step
 * with those writes. selectByBatchId returns a Query that runs its SELECT on each execute and sits
 * in the selectByBatchId list while it has listeners. After each insert or delete, notifyQueries
 * tells the listeners of the affected queries, here and in database.batchQueries, to query again.
 */
package com.cymetor.shared.db.samples.shared

import com.cymetor.shared.db.samples.Merlin_batch
import com.cymetor.shared.db.samples.Merlin_batchQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class Merlin_batchQueriesImpl(
  private val database: SamplesDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), Merlin_batchQueries {
  /**
   * Holds the queries that have listeners; it is copy-on-write so notifyQueries can iterate while
   * listeners come and go.
   */
  internal val selectByBatchId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position from SELECT *, and each !! throws if that column is NULL in a
   * row.
   */
  override fun <T : Any> selectByBatchId(batchId: Long, mapper: (
    merlin_batch_id: Long,
    merlin_batch_data_set_info: ByteArray,
    merlin_batch_sample_count: Long
  ) -> T): Query<T> = SelectByBatchIdQuery(batchId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getBytes(1)!!,
      cursor.getLong(2)!!
    )
  }

  override fun selectByBatchId(batchId: Long): Query<Merlin_batch> = selectByBatchId(batchId) {
      merlin_batch_id, merlin_batch_data_set_info, merlin_batch_sample_count ->
    Merlin_batch(merlin_batch_id, merlin_batch_data_set_info, merlin_batch_sample_count)
  }

  override fun insert(
    batchId: Long?,
    dataSetInfo: ByteArray,
    sampleCount: Long
  ): Unit = driver.execute(1848014877, """INSERT INTO merlin_batch(merlin_batch_fk_batch_id, merlin_batch_data_set_info, merlin_batch_sample_count)
                                             |VALUES (?, ?, ?)""".trimMargin(),
      3) {
    // A null batchId binds SQL NULL.
    bindLong(1, batchId)
    bindBytes(2, dataSetInfo)
    bindLong(3, sampleCount)
  }.also {
    // Runs only if execute did not throw, and refreshes the listeners of each listed query.
    notifyQueries(1848014877) {
      (database.batchQueries.selectMerlinBinariesByBatchId +
      database.batchQueries.selectMerlinBinariesByBatchIds +
      database.batchQueries.selectMerlinHourSampleCountByBatchId +
      database.batchQueries.selectMerlinBatchesByDeviceId +
      database.merlin_batchQueries.selectByBatchId)
    }
  }

  override fun deleteByBatchIds(batchIds: Collection<Long>) {
    // One placeholder per id: for example, three ids give a list of three question marks, which
    // are bound in order below.
    val batchIdsIndexes = createArguments(count = batchIds.size)
    // No statement identifier is passed because the SQL text changes with the number of ids, so
    // one cached statement cannot fit every call.
    return driver.execute(null, """
    |DELETE FROM merlin_batch
    |WHERE merlin_batch_fk_batch_id IN $batchIdsIndexes
    """.trimMargin(), batchIds.size) {
      batchIds.forEachIndexed { index, batchId ->
          bindLong(index + 1, batchId)
      }
    }.also {
      notifyQueries(-824426748) {
        (database.batchQueries.selectMerlinBinariesByBatchId +
            database.batchQueries.selectMerlinBinariesByBatchIds +
            database.batchQueries.selectMerlinHourSampleCountByBatchId +
            database.batchQueries.selectMerlinBatchesByDeviceId +
            database.merlin_batchQueries.selectByBatchId)
      }
    }
  }

  private inner class SelectByBatchIdQuery<out T : Any>(
    public val batchId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByBatchId, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(725755678, """SELECT *
    |FROM merlin_batch
    |WHERE merlin_batch_fk_batch_id = ?""".trimMargin(), 1) {
      bindLong(1, batchId)
    }

    override fun toString(): String = "merlin_batch.sq:selectByBatchId"
  }
}
