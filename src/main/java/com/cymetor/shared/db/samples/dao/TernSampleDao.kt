/*
 * Declares inserting one sample row and deleting rows by batch ids.
 */
package com.cymetor.shared.db.samples.dao

interface TernSampleDao {
    fun insert(batchId: Long, ternSampleData: ByteArray)
    fun deleteByBatchIds(batchIds: Collection<Long>)
}
