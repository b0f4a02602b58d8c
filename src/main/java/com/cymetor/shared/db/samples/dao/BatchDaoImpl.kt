/*
 * Implements BatchDao as thin pass-throughs to the generated queries of one SamplesDatabase. Batch
 * reads, inserts and deletes go to batchQueries, while the Tern and Raven binaries for a single
 * batch come from their own sample query objects. Each read builds its query and runs it at once,
 * as a full list or as a single row or null, so callers get snapshots rather than live Query
 * objects. The class keeps no state beyond the database it is given.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Batch
import com.cymetor.shared.db.samples.Raven_sample
import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.SelectGen1BatchesByDeviceId
import com.cymetor.shared.db.samples.SelectGriffinBatchesByDeviceId
import com.cymetor.shared.db.samples.SelectGriffinBinariesByBatchIds
import com.cymetor.shared.db.samples.SelectMerlinBatchesByDeviceId
import com.cymetor.shared.db.samples.SelectMerlinBinariesByBatchIds
import com.cymetor.shared.db.samples.SelectRavenBinariesByDeviceId
import com.cymetor.shared.db.samples.SelectTernBinariesByDeviceId
import com.cymetor.shared.db.samples.Tern_sample
import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.datetime.Instant

internal class BatchDaoImpl(
    private val database: SamplesDatabase,
) : BatchDao {
    override fun insert(
        deviceId: DeviceId,
        configurationType: SyncConfigurationTypeEntity,
        fwVersionsData: ByteArray,
        batteryPercentage: Int?,
        syncedAt: Instant,
    ) {
        // Stores the sync time as whole epoch seconds, so an Instant 1.9 s after the epoch is
        // saved as 1 and the fraction is lost.
        database.batchQueries.insert(deviceId, configurationType, fwVersionsData, syncedAt.epochSeconds)
    }

    override fun selectAllByDeviceId(deviceId: DeviceId): List<Batch> {
        // Runs the same query as selectByDeviceId but returns every matching row; a device with no
        // rows gives an empty list.
        return database.batchQueries.selectByDeviceId(deviceId).executeAsList()
    }

    override fun selectByDeviceId(deviceId: DeviceId): Batch? {
        // executeAsOneOrNull gives null when the device has no batch and throws if the query
        // returns more than one row, so use selectAllByDeviceId when a device may hold several.
        return database.batchQueries.selectByDeviceId(deviceId).executeAsOneOrNull()
    }

    override fun selectGriffinBatchesByDeviceId(deviceId: DeviceId): List<SelectGriffinBatchesByDeviceId> {
        return database.batchQueries.selectGriffinBatchesByDeviceId(deviceId).executeAsList()
    }

    override fun selectMerlinBatchesByDeviceId(deviceId: DeviceId): List<SelectMerlinBatchesByDeviceId> {
        return database.batchQueries.selectMerlinBatchesByDeviceId(deviceId).executeAsList()
    }

    override fun selectGen1BatchesByDeviceId(deviceId: DeviceId): List<SelectGen1BatchesByDeviceId> {
        return database.batchQueries.selectGen1BatchesByDeviceId(deviceId).executeAsList()
    }

    override fun selectGriffinBinariesForBatchIds(
        batchIds: Collection<Long>,
        limit: Long,
        offset: Long,
    ): List<SelectGriffinBinariesByBatchIds> {
        // Rows for all the batch ids are paged together: offset skips rows of the combined result,
        // not rows within each batch.
        return database.batchQueries.selectGriffinBinariesByBatchIds(batchIds, limit, offset).executeAsList()
    }

    override fun selectMerlinBinariesForBatchIds(
        batchIds: Collection<Long>,
        limit: Long,
        offset: Long,
    ): List<SelectMerlinBinariesByBatchIds> {
        return database.batchQueries.selectMerlinBinariesByBatchIds(batchIds, limit, offset).executeAsList()
    }

    override fun selectGriffinHourSampleCountForBatchId(batchId: Long): Long {
        // The elvis turns an empty result into 0, so callers never get null here.
        return database.batchQueries.selectGriffinHourSampleCountByBatchId(batchId)
            .executeAsOneOrNull() ?: 0
    }

    override fun selectMerlinHourSampleCountForBatchId(batchId: Long): Long {
        return database.batchQueries.selectMerlinHourSampleCountByBatchId(batchId)
            .executeAsOneOrNull() ?: 0
    }

    override fun selectTernBinariesByBatchId(
        batchId: Long,
        limit: Long,
        offset: Long,
    ): List<Tern_sample> {
        // The first argument is named and the rest are positional, so limit and offset land in lim
        // and offs by position; swapping them would page wrongly without any error.
        return database.tern_sampleQueries.selectByBatchId(
            tern_sample_fk_batch_id = batchId,
            limit,
            offset,
        ).executeAsList()
    }

    override fun selectRavenBinariesByBatchId(
        batchId: Long,
        limit: Long,
        offset: Long,
    ): List<Raven_sample> {
        // Reads from the Raven sample queries directly rather than through batchQueries, the same
        // way the Tern read above does.
        return database.raven_sampleQueries.selectByBatchId(
            batchId = batchId,
            limit,
            offset,
        ).executeAsList()
    }

    override fun selectTernBinariesByDeviceId(
        deviceId: DeviceId,
        limit: Long,
        offset: Long,
    ): List<SelectTernBinariesByDeviceId> {
        // Unlike the per-batch read, this pages across all of the device's batches through a
        // batchQueries query.
        return database.batchQueries.selectTernBinariesByDeviceId(deviceId, limit, offset).executeAsList()
    }

    override fun selectRavenBinariesByDeviceId(
        deviceId: DeviceId,
        limit: Long,
        offset: Long,
    ): List<SelectRavenBinariesByDeviceId> {
        return database.batchQueries.selectRavenBinariesByDeviceId(deviceId, limit, offset).executeAsList()
    }

    override fun deleteByIds(batchIds: Collection<Long>) {
        // Calls only the batch query's delete; the per-type DAOs each have their own delete by
        // batch ids for their tables.
        database.batchQueries.deleteByIds(batchIds)
    }
}
