/*
 * Runs the SQL for tern_sample rows, each holding a byte blob tied to a batch id. selectByBatchId
 * returns a paged Query that registers in this class's listener list. Insert and deleteByBatchIds
 * write through the driver and then notify both that list and
 * batchQueries.selectTernBinariesByDeviceId, so live queries in both places fetch again.
 */
package com.cymetor.shared.db.samples.shared

import com.cymetor.shared.db.samples.Tern_sample
import com.cymetor.shared.db.samples.Tern_sampleQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class Tern_sampleQueriesImpl(
  private val database: SamplesDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), Tern_sampleQueries {
  internal val selectByBatchId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Reads columns by position: id, batch foreign key, then data blob. A null in any of them throws
   * at !!.
   */
  public override fun <T : Any> selectByBatchId(
    batchId: Long,
    limit: Long,
    offset: Long,
    mapper: (
      tern_sample_id: Long,
      fk_batch_id: Long,
      tern_sample_data: ByteArray
    ) -> T
  ): Query<T> = SelectByBatchIdQuery(batchId, limit, offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getBytes(2)!!
    )
  }

  public override fun selectByBatchId(
    batchId: Long,
    limit: Long,
    offset: Long
  ): Query<Tern_sample> = selectByBatchId(batchId, limit, offset) { tern_sampleId, tern_sampleFk_batch_id,
      tern_sampleTern_sample_data ->
    Tern_sample(
      tern_sampleId,
      tern_sampleFk_batch_id,
      tern_sampleTern_sample_data
    )
  }

  public override fun insert(batchId: Long, ternSampleData: ByteArray) {
    driver.execute(478818527, """
        |INSERT INTO tern_sample(tern_sample_fk_batch_id, tern_sample_data)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
      bindLong(1, batchId)
      bindBytes(2, ternSampleData)
    }
    // Also notifies the listeners of batchQueries.selectTernBinariesByDeviceId, so a write here
    // makes that query re-run as well.
    notifyQueries(478818527) {
      database.tern_sampleQueries.selectByBatchId + database.batchQueries.selectTernBinariesByDeviceId
    }
  }

  public override fun deleteByBatchIds(batchIds: Collection<Long>) {
    // Builds one placeholder per id. For example, three ids give a three-slot IN list, bound below
    // to indexes 1, 2 and 3. The identifier is null because the SQL text changes with the count,
    // so it cannot be reused as one cached statement.
    val batchIdsIndexes = createArguments(count = batchIds.size)
    driver.execute(null, """
    |DELETE FROM tern_sample
    |WHERE tern_sample_fk_batch_id IN $batchIdsIndexes
    """.trimMargin(), batchIds.size) {
      batchIds.forEachIndexed { index, batchId ->
          bindLong(index + 1, batchId)
      }
    }
    notifyQueries(1397321030) {
      database.tern_sampleQueries.selectByBatchId + database.batchQueries.selectTernBinariesByDeviceId
    }
  }

  private inner class SelectByBatchIdQuery<out T : Any>(
    public val batchId: Long,
    public val limit: Long,
    public val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByBatchId, mapper) {
    /**
     * ORDER BY tern_sample_id keeps pages stable between calls. For example, limit 100 with offset
     * 200 returns the 201st to 300th rows of the batch by id. Bind indexes 2 and 3 must follow the
     * order of LIMIT and OFFSET in the SQL.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-449501028, """
    |SELECT *
    |FROM tern_sample
    |WHERE tern_sample_fk_batch_id = ?
    |ORDER BY tern_sample_id
    |LIMIT ? OFFSET ?
    """.trimMargin(), 3) {
      bindLong(1, batchId)
      bindLong(2, limit)
      bindLong(3, offset)
    }

    public override fun toString(): String = "tern_sample.sq:selectByBatchId"
  }
}
