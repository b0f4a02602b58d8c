/*
 * Stores and pages through griffin_sample rows, each an id, a batch id and a byte-array payload.
 * Two selects exist. selectAll uses the library's plain Query and takes no parameters.
 * selectByBatchId is a custom query with batch, limit and offset. Each keeps its own list of
 * listened-to queries. Insert and delete notify both lists plus two lists of
 * database.batchQueries, so views that depend on samples re-run.
 */
package com.cymetor.shared.db.samples.shared

import com.cymetor.shared.db.samples.Griffin_sample
import com.cymetor.shared.db.samples.Griffin_sampleQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class Griffin_sampleQueriesImpl(
  private val database: SamplesDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), Griffin_sampleQueries {
  /**
   * Notified on every write to griffin_sample, so a listened-to selectAll query re-reads the whole
   * table each time.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectByBatchId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * No parameters are bound, so the library Query can run this SQL with a constant identifier.
   */
  override fun <T : Any> selectAll(mapper: (
    griffin_sample_id: Long,
    griffin_sample_fk_batch_id: Long,
    griffin_sample_data: ByteArray
  ) -> T): Query<T> = Query(-1502927251, selectAll, driver, "griffin_sample.sq", "selectAll", """
  |SELECT *
  |FROM griffin_sample
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getBytes(2)!!
    )
  }

  override fun selectAll(): Query<Griffin_sample> = selectAll { griffin_sample_id,
      griffin_sample_fk_batch_id, griffin_sample_data ->
    Griffin_sample(
      griffin_sample_id,
      griffin_sample_fk_batch_id,
      griffin_sample_data
    )
  }

  /**
   * limit and offset are kept in the query, so a re-run after a notification fetches the same page
   * again.
   */
  override fun <T : Any> selectByBatchId(
    batchId: Long,
    limit: Long,
    offset: Long,
    mapper: (
      griffin_sample_id: Long,
      griffin_sample_fk_batch_id: Long,
      griffin_sample_data: ByteArray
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
  ): Query<Griffin_sample> = selectByBatchId(batchId, limit, offset) { griffin_sample_id,
      griffin_sample_fk_batch_id, griffin_sample_data ->
    Griffin_sample(
      griffin_sample_id,
      griffin_sample_fk_batch_id,
      griffin_sample_data
    )
  }

  /**
   * INSERT OR IGNORE skips a row that would break a uniqueness constraint, and no error is raised,
   * so callers cannot tell from this method whether a row was added.
   */
  override fun insert(batchId: Long, griffinSampleData: ByteArray) {
    driver.execute(-538480559, """
    |INSERT OR IGNORE INTO griffin_sample(griffin_sample_fk_batch_id, griffin_sample_data)
    |VALUES (?, ?)
    """.trimMargin(), 2) {
          bindLong(1, batchId)
          bindBytes(2, griffinSampleData)
        }
    notifyQueries(-538480559, {database.griffin_sampleQueries.selectAll +
        database.batchQueries.selectGriffinHourSampleCountByBatchId +
        database.batchQueries.selectGriffinBinariesByBatchIds +
        database.griffin_sampleQueries.selectByBatchId})
  }

  override fun deleteByBatchIds(batchIds: Collection<Long>) {
    // One placeholder per batch id; the statement text depends on the count, so it is not cached
    // under an identifier.
    val batchIdsIndexes = createArguments(count = batchIds.size)
    driver.execute(null, """
    |DELETE FROM griffin_sample
    |WHERE griffin_sample_fk_batch_id IN $batchIdsIndexes
    """.trimMargin(), batchIds.size) {
          batchIds.forEachIndexed { index, batchId ->
            bindLong(index + 1, batchId)
          }
        }
    notifyQueries(-600078792, {database.griffin_sampleQueries.selectAll +
        database.batchQueries.selectGriffinHourSampleCountByBatchId +
        database.batchQueries.selectGriffinBinariesByBatchIds +
        database.griffin_sampleQueries.selectByBatchId})
  }


  /**
   * Holds the page parameters next to batchId, so every execute binds the same three values.
   */
  private inner class SelectByBatchIdQuery<out T : Any>(
    public val batchId: Long,
    public val limit: Long,
    public val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByBatchId, mapper) {
    /**
     * ORDER BY griffin_sample_id makes pages stable: with limit 100 and offset 200 it returns rows
     * 201 to 300 of that batch in id order. In SQLite a negative limit means no limit.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1979918698, """
        |SELECT *
        |FROM griffin_sample
        |WHERE griffin_sample_fk_batch_id = ?
        |ORDER BY griffin_sample_id
        |LIMIT ? OFFSET ?
        """.trimMargin(), 3) {
          bindLong(1, batchId)
          bindLong(2, limit)
          bindLong(3, offset)
        }

    override fun toString(): String = "griffin_sample.sq:selectByBatchId"
  }
}
