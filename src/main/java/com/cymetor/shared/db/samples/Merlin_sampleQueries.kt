/*
 * Declares the operations on the Merlin sample table: insert by batch, delete for several batches,
 * read all rows, or read one page of a batch. The interface extends Transacter so these calls can
 * share a transaction.
 */
package com.cymetor.shared.db.samples

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface Merlin_sampleQueries : Transacter {
    fun insert(batchId: Long, merlinSampleData: ByteArray)

    fun deleteByBatchIds(batchIds: Collection<Long>)

    fun <T : Any> selectAll(mapper: (
        merlinSampleId: Long,
        merlinSampleFkBatchId: Long,
        merlinSampleData: ByteArray
    ) -> T): Query<T>

    fun selectAll(): Query<Merlin_sample>

    /**
     * limit caps the rows returned and offset skips that many first. The mapper overload builds T
     * from the three columns, while the plain overload yields Merlin_sample.
     */
    fun <T : Any> selectByBatchId(
        batchId: Long,
        limit: Long,
        offset: Long,
        mapper: (
            merlinSampleId: Long,
            merlinSampleFkBatchId: Long,
            merlinSampleData: ByteArray
        ) -> T
    ): Query<T>

    fun selectByBatchId(
        batchId: Long,
        limit: Long,
        offset: Long
    ): Query<Merlin_sample>
}
