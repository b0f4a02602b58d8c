/*
 * Gives full and paged reads of merlin_sample rows, plus an insert and a bulk delete, all run
 * through one SqlDriver. selectAll and selectByBatchId return Query objects whose listeners are
 * kept in the two lists below. Writes call notifyQueries with those lists and with three merlin
 * binary queries of database.batchQueries, so open observers query again. Each generic select has
 * an overload that maps rows to Merlin_sample.
 */
package com.cymetor.shared.db.samples.shared

import com.cymetor.shared.db.samples.Merlin_sample
import com.cymetor.shared.db.samples.Merlin_sampleQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class Merlin_sampleQueriesImpl(
  private val database: SamplesDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), Merlin_sampleQueries {
  /**
   * Listeners of selectAll and of selectByBatchId are tracked separately, so a write can notify
   * both groups.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectByBatchId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Uses the generic Query with a fixed identifier and fixed SQL because this select takes no
   * parameters; columns are read by position, and each !! throws on NULL.
   */
  override fun <T : Any> selectAll(mapper: (
    merlin_sample_id: Long,
    merlin_sample_fk_batch_id: Long,
    merlin_sample_data: ByteArray
  ) -> T): Query<T> = Query(-636716247, selectAll, driver, "merlin_sample.sq", "selectAll",
      "SELECT *\nFROM merlin_sample") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getBytes(2)!!
    )
  }

  override fun selectAll(): Query<Merlin_sample> = selectAll { merlin_sample_id,
        merlin_sample_fk_batch_id, merlin_sample_data ->
    Merlin_sample(merlin_sample_id, merlin_sample_fk_batch_id, merlin_sample_data)
  }

  override fun <T : Any> selectByBatchId(
    batchId: Long,
    limit: Long,
    offset: Long,
    mapper: (
      merlin_sample_id: Long,
      merlin_sample_fk_batch_id: Long,
      merlin_sample_data: ByteArray
    ) -> T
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
  ): Query<Merlin_sample> = selectByBatchId(batchId, limit, offset) {
      merlin_sample_id, merlin_sample_fk_batch_id, merlin_sample_data ->
    Merlin_sample(merlin_sample_id, merlin_sample_fk_batch_id, merlin_sample_data)
  }

  /**
   * With OR IGNORE, a row that breaks a constraint is skipped without an error, yet the listeners
   * are still notified.
   */
  override fun insert(batchId: Long, merlinSampleData: ByteArray): Unit =
      driver.execute(1072215317,
      """INSERT OR IGNORE INTO merlin_sample(merlin_sample_fk_batch_id, merlin_sample_data)
      |VALUES (?, ?)""".trimMargin(), 2) {
    bindLong(1, batchId)
    bindBytes(2, merlinSampleData)
  }.also {
    notifyQueries(1072215317) {
      (database.batchQueries.selectMerlinBinariesByBatchId +
      database.batchQueries.selectMerlinBinariesByBatchIds +
      database.batchQueries.selectMerlinHourSampleCountByBatchId +
      database.merlin_sampleQueries.selectAll +
      database.merlin_sampleQueries.selectByBatchId)
    }
  }

  override fun deleteByBatchIds(batchIds: Collection<Long>) {
    // Builds one placeholder per id; with an empty collection, nothing is bound.
    val batchIdsIndexes = createArguments(count = batchIds.size)
    // The identifier is null because the SQL text changes with the number of ids.
    return driver.execute(null, """
    |DELETE FROM merlin_sample
    |WHERE merlin_sample_fk_batch_id IN $batchIdsIndexes
    """.trimMargin(), batchIds.size) {
      batchIds.forEachIndexed { index, batchId ->
        bindLong(index + 1, batchId)
      }
    }.also {
      notifyQueries(-1383029252) {
        (database.batchQueries.selectMerlinBinariesByBatchId +
            database.batchQueries.selectMerlinBinariesByBatchIds +
            database.batchQueries.selectMerlinHourSampleCountByBatchId +
            database.merlin_sampleQueries.selectAll +
            database.merlin_sampleQueries.selectByBatchId)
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
     * Ordering by sample id keeps paging stable: a limit of 100 with an offset of 200 yields the
     * 201st to 300th samples of the batch.
     */
    override fun execute(): SqlCursor = driver.executeQuery(292094246, """SELECT *
    |FROM merlin_sample
    |WHERE merlin_sample_fk_batch_id = ?
    |ORDER BY merlin_sample_id
    |LIMIT ? OFFSET ?""".trimMargin(), 3) {
      // Parameters bind in SQL order: the batch id, then the limit, then the offset.
      bindLong(1, batchId)
      bindLong(2, limit)
      bindLong(3, offset)
    }

    override fun toString(): String = "merlin_sample.sq:selectByBatchId"
  }
}
