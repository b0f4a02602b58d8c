/*
 * Declares the operations on stored sample rows: single and bulk insert, full or batch-scoped
 * paged reads, and deletion by batch ids.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Merlin_sample
import kotlin.Pair

interface MerlinSampleDao {
    fun insert(batchId: Long, merlinSampleData: ByteArray): Boolean
    suspend fun insertAll(batches: List<Pair<Long, ByteArray>>)
    fun selectAll(): List<Merlin_sample>
    fun selectByBatchId(batchId: Long, limit: Long, offset: Long): List<Merlin_sample>
    fun deleteByBatchIds(batchIds: Collection<Long>)
}
