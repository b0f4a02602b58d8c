/*
 * Declares storage for Griffin sample blobs per batch: an insert that reports whether a row was
 * written, paged and full reads, and a bulk delete.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Griffin_sample

internal interface GriffinSampleDao {
    fun insert(
        batchId: Long,
        griffinSampleData: ByteArray,
    ): Boolean

    fun selectByBatchId(
        batchId: Long,
        limit: Long,
        offset: Long,
    ): List<Griffin_sample>

    fun selectAll(): List<Griffin_sample>
    fun deleteByBatchIds(batchIds: Collection<Long>)
}
