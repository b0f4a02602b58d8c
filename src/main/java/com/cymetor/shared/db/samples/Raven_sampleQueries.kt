/*
 * Declares the operations on the Raven sample table: an insert, a delete by batch ids, and a paged
 * read of one batch. Unlike the Griffin and Merlin sample tables, it has no selectAll.
 */
package com.cymetor.shared.db.samples

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface Raven_sampleQueries : Transacter {
    fun insert(batchId: Long, ravenSampleData: ByteArray)

    fun deleteByBatchIds(batchIds: Collection<Long>)

    /**
     * Rows are paged with limit and offset and shaped by mapper.
     */
    fun <T : Any> selectByBatchId(
        batchId: Long,
        limit: Long,
        offset: Long,
        mapper: (
            ravenSampleId: Long,
            ravenSampleFkBatchId: Long,
            ravenSampleData: ByteArray
        ) -> T
    ): Query<T>

    fun selectByBatchId(
        batchId: Long,
        limit: Long,
        offset: Long
    ): Query<Raven_sample>
}
