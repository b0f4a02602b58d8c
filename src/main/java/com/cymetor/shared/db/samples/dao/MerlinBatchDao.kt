/*
 * Declares storage for Merlin batch details keyed by batch id, with the same insert, single lookup
 * and bulk delete as GriffinBatchDao, but with public rather than internal visibility.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Merlin_batch

interface MerlinBatchDao {
    fun insert(
        batchId: Long,
        dataSetInfo: ByteArray,
        sampleCount: Long,
    )

    fun selectByBatchId(batchId: Long): Merlin_batch?

    fun deleteByBatchIds(batchIds: Collection<Long>)
}
