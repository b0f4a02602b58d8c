/*
 * Reads, inserts and deletes griffin_batch rows; reads take one batch id, and deletes take a set
 * of them.
 */
package com.cymetor.shared.db.samples

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface Griffin_batchQueries : Transacter {
  /**
   * The Query can hold zero or more rows for the id; executeAsOneOrNull fits when one row is
   * expected and throws if several come back.
   */
  fun <T : Any> selectByBatchId(batchId: Long, mapper: (
    griffin_batch_fk_batch_id: Long,
    griffin_batch_data_set_info: ByteArray,
    griffin_batch_sample_count: Long
  ) -> T): Query<T>

  fun selectByBatchId(batchId: Long): Query<Griffin_batch>

  fun insert(
    batchId: Long?,
    dataSetInfo: ByteArray,
    sampleCount: Long
  )

  fun deleteByBatchIds(batchIds: Collection<Long>)
}
