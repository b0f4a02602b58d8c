/*
 * Declares storage for Gen1 batch payloads keyed by batch id: an insert of three byte arrays, a
 * lookup and a bulk delete.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Gen1_batch

internal interface Gen1BatchDao {
    fun insert(
        batchId: Long,
        dataSetInfo: ByteArray,
        sampleData: ByteArray,
        batteryStatus: ByteArray,
    )

    fun selectByBatchIds(batchIds: Collection<Long>): Gen1_batch?

    fun deleteByBatchId(batchIds: Collection<Long>)
}
