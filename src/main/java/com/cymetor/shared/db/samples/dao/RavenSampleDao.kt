/*
 * Declares single sample-row insert and deletion by batch ids.
 */
package com.cymetor.shared.db.samples.dao

interface RavenSampleDao {
    fun insert(batchId: Long, ravenSampleData: ByteArray)
    fun deleteByBatchIds(batchIds: Collection<Long>)
}
