/*
 * Declares the Merlin batch table's operations: an insert, a delete for several batches, and a
 * lookup of one batch's record. The interface is a Transacter for grouping calls.
 */
package com.cymetor.shared.db.samples

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface Merlin_batchQueries : Transacter {
    /**
     * batchId is nullable on insert, while the key read back by selectByBatchId is a non-null
     * Long.
     */
    fun insert(
        batchId: Long?,
        dataSetInfo: ByteArray,
        sampleCount: Long
    )

    fun deleteByBatchIds(batchIds: Collection<Long>)

    fun <T : Any> selectByBatchId(batchId: Long, mapper: (
        merlinBatchFkBatchId: Long,
        merlinBatchDataSetInfo: ByteArray,
        merlinBatchSampleCount: Long
    ) -> T): Query<T>

    fun selectByBatchId(batchId: Long): Query<Merlin_batch>
}
