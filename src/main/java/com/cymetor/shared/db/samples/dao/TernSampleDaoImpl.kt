/*
 * Inserts and deletes sample rows by forwarding each call unchanged to the generated queries of
 * the held samples database, checking no results.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.SamplesDatabase

internal class TernSampleDaoImpl(private val database: SamplesDatabase) : TernSampleDao {
    override fun insert(batchId: Long, ternSampleData: ByteArray) {
        database.tern_sampleQueries.insert(batchId, ternSampleData)
    }

    override fun deleteByBatchIds(batchIds: Collection<Long>) {
        return database.tern_sampleQueries.deleteByBatchIds(batchIds)
    }
}
