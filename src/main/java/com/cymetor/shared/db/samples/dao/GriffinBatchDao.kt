/*
 * Declares storage for Griffin batch details keyed by batch id: an insert with a data set info
 * blob and a sample count, a single lookup and a bulk delete.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Griffin_batch

internal interface GriffinBatchDao {
    fun insert(
        batchId: Long,
        dataSetInfo: ByteArray,
        sampleCount: Long,
    )

    fun selectByBatchId(batchId: Long): Griffin_batch?
    fun deleteByBatchIds(batchIds: Collection<Long>)
}
