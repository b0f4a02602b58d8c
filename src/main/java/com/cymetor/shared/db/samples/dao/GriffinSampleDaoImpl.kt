/*
 * Forwards each GriffinSampleDao call to griffin_sampleQueries. After an insert it reads the
 * change count from functionsQueries to report whether a row was written.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Griffin_sample
import com.cymetor.shared.db.samples.SamplesDatabase

internal class GriffinSampleDaoImpl(
    private val database: SamplesDatabase,
) : GriffinSampleDao {
    override fun insert(
        batchId: Long,
        griffinSampleData: ByteArray,
    ): Boolean {
        database.griffin_sampleQueries.insert(batchId, griffinSampleData)
        // The elvis binds tighter than >, so this reads as (changes ?: 0) > 0: a count of 1 gives
        // true, and no row gives 0 and false. It runs right after the insert so the count follows
        // that statement.
        return database.functionsQueries.changes().executeAsOneOrNull() ?: 0 > 0
    }

    override fun selectByBatchId(
        batchId: Long,
        limit: Long,
        offset: Long,
    ): List<Griffin_sample> {
        return database.griffin_sampleQueries.selectByBatchId(batchId, limit, offset).executeAsList()
    }

    override fun selectAll(): List<Griffin_sample> {
        // Loads every Griffin sample at once with no limit, so the list grows with the table.
        return database.griffin_sampleQueries.selectAll().executeAsList()
    }

    override fun deleteByBatchIds(batchIds: Collection<Long>) {
        database.griffin_sampleQueries.deleteByBatchIds(batchIds)
    }
}
