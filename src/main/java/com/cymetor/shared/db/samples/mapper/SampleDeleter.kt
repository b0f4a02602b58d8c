/*
 * Contract for removing stored batches and their samples by batch id.
 */
package com.cymetor.shared.db.samples.mapper

interface SampleDeleter {
    fun deleteByBatchIds(batchIds: Collection<Long>)
}
