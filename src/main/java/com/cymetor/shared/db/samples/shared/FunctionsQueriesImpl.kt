/*
 * Exposes three one-row SQLite function queries, each built as a Query with its own listener list,
 * the driver and a mapper that reads column 0 as a non-null Long. The values are per connection:
 * changes() counts rows touched by the last INSERT, UPDATE or DELETE, and total_changes() counts
 * all of them since the connection opened.
 */
package com.cymetor.shared.db.samples.shared

import com.cymetor.shared.db.samples.FunctionsQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Reads SQLite's connection counters. No table backs them, so no write notifies these lists.
 */
internal class FunctionsQueriesImpl(
  private val database: SamplesDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), FunctionsQueries {
  internal val changes: MutableList<Query<*>> = copyOnWriteList()

  internal val totalChanges: MutableList<Query<*>> = copyOnWriteList()

  internal val lastInsertRowId: MutableList<Query<*>> = copyOnWriteList()

  override fun changes(): Query<Long> = Query(-2005912102, changes, driver, "functions.sq",
      "changes", "SELECT changes()") { cursor ->
    cursor.getLong(0)!!
  }

  override fun totalChanges(): Query<Long> = Query(1158098472, totalChanges, driver,
      "functions.sq", "totalChanges", "SELECT total_changes()") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * last_insert_rowid() gives the rowid of the connection's latest successful insert, such as a
   * row just added to the batch table when read right after on the same connection.
   */
  override fun lastInsertRowId(): Query<Long> = Query(-309897987, lastInsertRowId, driver,
      "functions.sq", "lastInsertRowId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }
}
