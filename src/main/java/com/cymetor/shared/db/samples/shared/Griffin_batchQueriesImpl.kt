/*
 * Stores and reads griffin_batch rows, each a batch id, one byte-array column and a sample count,
 * through the shared SqlDriver. selectByBatchId returns a Query that runs when executed. Its
 * listened-to instances sit in the selectByBatchId list. Insert and delete then call notifyQueries
 * on that list and on three lists of database.batchQueries, so dependent queries re-run.
 */
package com.cymetor.shared.db.samples.shared

import com.cymetor.shared.db.samples.Griffin_batch
import com.cymetor.shared.db.samples.Griffin_batchQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class Griffin_batchQueriesImpl(
  private val database: SamplesDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), Griffin_batchQueries {
  /**
   * Filled by each SelectByBatchIdQuery that gains a listener, and read by notifyQueries after
   * inserts and deletes here.
   */
  internal val selectByBatchId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Reads columns 0 to 2 by position; column 2 is read as a Long count, not as bytes, and !!
   * throws on a NULL in any column.
   */
  override fun <T : Any> selectByBatchId(batchId: Long,
      mapper: (
    griffin_batch_fk_batch_id: Long,
    griffin_batch_data_set_info: ByteArray,
    griffin_batch_sample_count: Long
  ) -> T): Query<T> = SelectByBatchIdQuery(batchId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getBytes(1)!!,
      cursor.getLong(2)!!
    )
  }

  override fun selectByBatchId(batchId: Long): Query<Griffin_batch> = selectByBatchId(batchId) {
      griffin_batch_fk_batch_id, griffin_batch_data_set_info, griffin_batch_sample_count ->
    Griffin_batch(
      griffin_batch_fk_batch_id,
      griffin_batch_data_set_info,
      griffin_batch_sample_count
    )
  }

  override fun insert(
    batchId: Long?,
    dataSetInfo: ByteArray,
    sampleCount: Long
  ) {
    // A plain INSERT, unlike INSERT OR REPLACE, throws on a uniqueness conflict and keeps the
    // existing row.
    driver.execute(1241867617, """
    |INSERT INTO griffin_batch(griffin_batch_fk_batch_id, griffin_batch_data_set_info, griffin_batch_sample_count)
    |VALUES (?, ?, ?)
    """.trimMargin(), 3) {
          bindLong(1, batchId)
          bindBytes(2, dataSetInfo)
          bindLong(3, sampleCount)
        }
    // Every query in these four lists is told to re-run, including those of batchQueries that read
    // griffin_batch data.
    notifyQueries(1241867617, {database.batchQueries.selectGriffinHourSampleCountByBatchId +
        database.griffin_batchQueries.selectByBatchId +
        database.batchQueries.selectGriffinBinariesByBatchIds +
        database.batchQueries.selectGriffinBatchesByDeviceId})
  }

  override fun deleteByBatchIds(batchIds: Collection<Long>) {
    // Builds one placeholder per id, for example "(?, ?)" for two ids; the varying text is why the
    // statement is run with a null identifier.
    val batchIdsIndexes = createArguments(count = batchIds.size)
    driver.execute(null, """
    |DELETE FROM griffin_batch
    |WHERE griffin_batch_fk_batch_id IN $batchIdsIndexes
    """.trimMargin(), batchIds.size) {
          batchIds.forEachIndexed { index, batchId ->
            bindLong(index + 1, batchId)
          }
        }
    notifyQueries(863397704, {database.batchQueries.selectGriffinHourSampleCountByBatchId +
        database.griffin_batchQueries.selectByBatchId +
        database.batchQueries.selectGriffinBinariesByBatchIds +
        database.batchQueries.selectGriffinBatchesByDeviceId})
  }


  private inner class SelectByBatchIdQuery<out T : Any>(
    public val batchId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByBatchId, mapper) {
    /**
     * The single fixed placeholder keeps the SQL text constant, so a constant identifier lets the
     * driver reuse the statement.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1436555686, """
        |SELECT *
        |FROM griffin_batch
        |WHERE griffin_batch_fk_batch_id = ?
        """.trimMargin(), 1) {
          bindLong(1, batchId)
        }

    override fun toString(): String = "griffin_batch.sq:selectByBatchId"
  }
}
