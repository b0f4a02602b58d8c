/*
 * Reads, inserts and deletes gen1_batch rows keyed by parent batch ids, returning either
 * Gen1_batch or a value the caller maps.
 */
package com.cymetor.shared.db.samples

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface Gen1_batchQueries : Transacter {
  fun <T : Any> selectByBatchIds(batchIds: Collection<Long>, mapper: (
    gen1_batch_fk_batch_id: Long,
    gen1_batch_data_set_info: ByteArray,
    gen1_batch_sample_data: ByteArray,
    gen1_battery_status: ByteArray
  ) -> T): Query<T>

  fun selectByBatchIds(batchIds: Collection<Long>): Query<Gen1_batch>

  /**
   * batchId is nullable in this signature; to keep the row linked, pass the parent batch's id read
   * back after BatchQueries.insert.
   */
  fun insert(
    batchId: Long?,
    dataSetInfo: ByteArray,
    sampleData: ByteArray,
    batteryStatus: ByteArray
  )

  fun deleteByBatchIds(batchIds: Collection<Long>)
}
