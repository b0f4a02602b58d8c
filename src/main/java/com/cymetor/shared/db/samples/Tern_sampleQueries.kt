/*
 * Declares the insert, paged read and bulk delete for Tern sample rows keyed by their batch id;
 * reads return lazy Query objects.
 */
package com.cymetor.shared.db.samples

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface Tern_sampleQueries : Transacter {
  public fun insert(tern_sample_fk_batch_id: Long, tern_sample_data: ByteArray)

  /**
   * lim and offs page the rows, and BatchDaoImpl passes its limit and offset straight into them.
   */
  public fun selectByBatchId(
    tern_sample_fk_batch_id: Long,
    lim: Long,
    offs: Long,
  ): Query<Tern_sample>

  public fun <T : Any> selectByBatchId(
    tern_sample_fk_batch_id: Long,
    lim: Long,
    offs: Long,
    mapper: (
      tern_sample_id: Long,
      tern_sample_fk_batch_id: Long,
      tern_sample_data: ByteArray,
    ) -> T,
  ): Query<T>

  /**
   * Takes a collection so the samples of several batches go in one call.
   */
  public fun deleteByBatchIds(tern_sample_fk_batch_id: Collection<Long>)
}
