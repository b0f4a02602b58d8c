/*
 * Exposes connection-level values as single-Long queries: counts of changed rows and the id of the
 * last inserted row.
 */
package com.cymetor.shared.db.samples

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface FunctionsQueries : Transacter {
  fun changes(): Query<Long>

  fun totalChanges(): Query<Long>

  fun lastInsertRowId(): Query<Long>
}
