/*
 * Stores and reads sample rows through the generated queries; bulk insert reuses the single insert
 * inside one transaction on the IO dispatcher.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Merlin_sample
import com.cymetor.shared.db.samples.SamplesDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.Pair

internal class MerlinSampleDaoImpl(private val database: SamplesDatabase) : MerlinSampleDao {
    /**
     * The change count is read in a separate query, so it must run right after the insert; a null
     * count is treated as 0, giving false.
     */
    override fun insert(batchId: Long, merlinSampleData: ByteArray): Boolean {
        database.merlin_sampleQueries.insert(batchId, merlinSampleData)
        // The insert succeeded if SQLite reports at least one changed row
        return (database.functionsQueries.changes().executeAsOneOrNull() ?: 0L) > 0
    }

    override suspend fun insertAll(batches: List<Pair<Long, ByteArray>>) {
        withContext(Dispatchers.IO) {
            // One transaction wraps the whole list, so a thrown error rolls back every row; each
            // insert's Boolean result is dropped.
            database.transaction {
                batches.forEach { batch ->
                    insert(batch.first, batch.second)
                }
            }
        }
    }

    override fun selectAll(): List<Merlin_sample> {
        return database.merlin_sampleQueries.selectAll().executeAsList()
    }

    override fun selectByBatchId(batchId: Long, limit: Long, offset: Long): List<Merlin_sample> {
        return database.merlin_sampleQueries.selectByBatchId(batchId, limit, offset).executeAsList()
    }

    override fun deleteByBatchIds(batchIds: Collection<Long>) {
        return database.merlin_sampleQueries.deleteByBatchIds(batchIds)
    }
}
