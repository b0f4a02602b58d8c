/*
 * Inserts and deletes sample rows by passing each call straight to the generated queries of the
 * held samples database, with no result checks.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.SamplesDatabase

internal class RavenSampleDaoImpl(private val database: SamplesDatabase) : RavenSampleDao {
    override fun insert(batchId: Long, ravenSampleData: ByteArray) {
        database.raven_sampleQueries.insert(batchId, ravenSampleData)
    }

    override fun deleteByBatchIds(batchIds: Collection<Long>) {
        return database.raven_sampleQueries.deleteByBatchIds(batchIds)
    }
}
