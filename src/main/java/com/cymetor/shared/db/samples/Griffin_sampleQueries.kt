/*
 * Declares the operations on the Griffin sample table. They insert a payload under a batch id,
 * delete the rows of a set of batches, and read either every row or one page of a batch. Extending
 * Transacter lets callers wrap several of these calls in one transaction.
 */
package com.cymetor.shared.db.samples

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface Griffin_sampleQueries : Transacter {
    fun insert(batchId: Long, griffinSampleData: ByteArray)

    fun deleteByBatchIds(batchIds: Collection<Long>)

    fun <T : Any> selectAll(mapper: (
        griffinSampleId: Long,
        griffinSampleFkBatchId: Long,
        griffinSampleData: ByteArray
    ) -> T): Query<T>

    fun selectAll(): Query<Griffin_sample>

    /**
     * limit and offset choose the page. For example, limit 50 with offset 100 asks for the third
     * page of 50. The generic overload passes each row's three columns to mapper.
     */
    fun <T : Any> selectByBatchId(
        batchId: Long,
        limit: Long,
        offset: Long,
        mapper: (
            griffinSampleId: Long,
            griffinSampleFkBatchId: Long,
            griffinSampleData: ByteArray
        ) -> T
    ): Query<T>

    fun selectByBatchId(
        batchId: Long,
        limit: Long,
        offset: Long
    ): Query<Griffin_sample>
}
