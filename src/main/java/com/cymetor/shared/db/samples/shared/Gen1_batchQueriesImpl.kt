/*
 * Stores and reads gen1_batch rows, each a batch id with three byte-array columns, through the
 * shared SqlDriver. A select call returns a Query whose SQL runs only when it is executed. Queries
 * that have listeners are kept in the selectByBatchIds list. After each insert or delete,
 * notifyQueries tells every query in that list, and in two lists owned by database.batchQueries,
 * to re-run, so observers see the change.
 */
package com.cymetor.shared.db.samples.shared

import com.cymetor.shared.db.samples.Gen1_batch
import com.cymetor.shared.db.samples.Gen1_batchQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class Gen1_batchQueriesImpl(
  private val database: SamplesDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), Gen1_batchQueries {
  /**
   * Holds the live selectByBatchIds queries: a Query adds itself here when it gains a listener,
   * and writes to gen1_batch walk this list through notifyQueries.
   */
  internal val selectByBatchIds: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position from SELECT *, so the mapper's argument order must match the
   * table's column order; each !! throws if that column is NULL.
   */
  override fun <T : Any> selectByBatchIds(batchIds: Collection<Long>,
      mapper: (
    batchId: Long,
    gen1_batch_data_set_info: ByteArray,
    gen1_batch_sample_data: ByteArray,
    gen1_battery_status: ByteArray
  ) -> T): Query<T> = SelectByBatchIdsQuery(batchIds) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getBytes(1)!!,
      cursor.getBytes(2)!!,
      cursor.getBytes(3)!!
    )
  }

  override fun selectByBatchIds(batchIds: Collection<Long>): Query<Gen1_batch> =
      selectByBatchIds(batchIds) { batchId, gen1_batch_data_set_info, gen1_batch_sample_data,
      gen1_battery_status ->
    Gen1_batch(
      batchId,
      gen1_batch_data_set_info,
      gen1_batch_sample_data,
      gen1_battery_status
    )
  }

  /**
   * INSERT OR REPLACE overwrites a row that conflicts on a uniqueness constraint instead of
   * failing; a null batchId binds SQL NULL.
   */
  override fun insert(
    batchId: Long?,
    dataSetInfo: ByteArray,
    sampleData: ByteArray,
    batteryStatus: ByteArray
  ) {
    driver.execute(-622327417, """
    |INSERT OR REPLACE INTO gen1_batch(gen1_batch_fk_batch_id, gen1_batch_data_set_info, gen1_batch_sample_data, gen1_battery_status)
    |VALUES (?, ?, ?, ?)
    """.trimMargin(), 4) {
          bindLong(1, batchId)
          bindBytes(2, dataSetInfo)
          bindBytes(3, sampleData)
          bindBytes(4, batteryStatus)
        }
    // Runs after the write, so listeners re-query data that already holds the new row; inside a
    // transaction the library delays this until commit.
    notifyQueries(-622327417, {database.gen1_batchQueries.selectByBatchIds +
        database.batchQueries.selectGen1BatchesByDeviceId +
        database.batchQueries.selectGen1BinariesByBatchIds})
  }

  override fun deleteByBatchIds(batchIds: Collection<Long>) {
    // For three ids this yields "(?, ?, ?)", so the SQL text changes with the count; that is why
    // execute gets a null identifier and the driver does not cache the statement under one id.
    val batchIdsIndexes = createArguments(count = batchIds.size)
    driver.execute(null, """
    |DELETE FROM gen1_batch
    |WHERE gen1_batch_fk_batch_id IN $batchIdsIndexes
    """.trimMargin(), batchIds.size) {
          // Bind positions start at 1, hence index + 1: ids [7, 9] bind 7 to the first placeholder
          // and 9 to the second, in iteration order.
          batchIds.forEachIndexed { index, batchId ->
            bindLong(index + 1, batchId)
          }
        }
    notifyQueries(776901614, {database.gen1_batchQueries.selectByBatchIds +
        database.batchQueries.selectGen1BatchesByDeviceId +
        database.batchQueries.selectGen1BinariesByBatchIds})
  }


  /**
   * Keeps batchIds so that every re-execution after a notification rebuilds the IN list from the
   * same ids.
   */
  private inner class SelectByBatchIdsQuery<out T : Any>(
    public val batchIds: Collection<Long>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByBatchIds, mapper) {
    override fun execute(): SqlCursor {
      val batchIdsIndexes = createArguments(count = batchIds.size)
      return driver.executeQuery(null, """
      |SELECT *
      |FROM gen1_batch
      |WHERE gen1_batch_fk_batch_id IN $batchIdsIndexes
      """.trimMargin(), batchIds.size) {
            batchIds.forEachIndexed { index, batchId ->
              bindLong(index + 1, batchId)
            }
          }
    }

    override fun toString(): String = "gen1_batch.sq:selectByBatchIds"
  }
}
