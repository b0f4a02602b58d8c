/*
 * Defines the batch storage contract: recording a synced batch for a device, reading batches per
 * device, reading sample binaries per batch or per device in pages, counting hour samples and
 * deleting batches. The paged methods take a limit and an offset that defaults to 0, so a first
 * page needs only the limit. BatchDaoImpl forwards these arguments unchanged to the database.
 */
package com.cymetor.shared.db.samples.dao

import com.cymetor.shared.db.samples.Batch
import com.cymetor.shared.db.samples.Raven_sample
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

interface BatchDao {
    /**
     * batteryPercentage defaults to null, so callers without a battery reading can leave it out.
     */
    fun insert(
        deviceId: DeviceId,
        configurationType: SyncConfigurationTypeEntity,
        fwVersionsData: ByteArray,
        batteryPercentage: Int? = null,
        syncedAt: Instant,
    )

    /**
     * Returns at most one batch, while selectAllByDeviceId returns every batch for the device.
     */
    fun selectByDeviceId(deviceId: DeviceId): Batch?

    fun selectAllByDeviceId(deviceId: DeviceId): List<Batch>

    fun selectGriffinBatchesByDeviceId(deviceId: DeviceId): List<SelectGriffinBatchesByDeviceId>

    fun selectMerlinBatchesByDeviceId(deviceId: DeviceId): List<SelectMerlinBatchesByDeviceId>

    fun selectGen1BatchesByDeviceId(deviceId: DeviceId): List<SelectGen1BatchesByDeviceId>

    /**
     * Example: limit 50 with offset 100 asks for the third page of 50 rows from the combined
     * binaries of all the given batch ids.
     */
    fun selectGriffinBinariesForBatchIds(
        batchIds: Collection<Long>,
        limit: Long,
        offset: Long = 0L,
    ): List<SelectGriffinBinariesByBatchIds>

    fun selectMerlinBinariesForBatchIds(
        batchIds: Collection<Long>,
        limit: Long,
        offset: Long = 0L,
    ): List<SelectMerlinBinariesByBatchIds>

    /**
     * Returns a count, not rows, so an empty result reads as 0 in BatchDaoImpl rather than null.
     */
    fun selectGriffinHourSampleCountForBatchId(batchId: Long): Long

    fun selectMerlinHourSampleCountForBatchId(batchId: Long): Long

    fun selectTernBinariesByBatchId(
        batchId: Long,
        limit: Long,
        offset: Long = 0L,
    ): List<Tern_sample>

    fun selectRavenBinariesByBatchId(
        batchId: Long,
        limit: Long,
        offset: Long = 0L,
    ): List<Raven_sample>

    fun selectTernBinariesByDeviceId(
        deviceId: DeviceId,
        limit: Long,
        offset: Long = 0L,
    ): List<SelectTernBinariesByDeviceId>

    fun selectRavenBinariesByDeviceId(
        deviceId: DeviceId,
        limit: Long,
        offset: Long = 0L,
    ): List<SelectRavenBinariesByDeviceId>

    /**
     * Removes all the given batches in one call.
     */
    fun deleteByIds(batchIds: Collection<Long>)
}
