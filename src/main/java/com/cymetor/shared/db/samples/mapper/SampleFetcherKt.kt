/*
 * Builds Batch values from generated query rows: each extension copies the row's batch id,
 * firmware versions data and sync time, and adds the data set info and samples the caller
 * supplies. The Griffin and Merlin forms take a list of samples, while the Gen1 form takes a
 * single Sample plus battery status bytes.
 */
@file:JvmName("SampleFetcherKt")

package com.cymetor.shared.db.samples.mapper

import com.cymetor.shared.db.samples.SelectGen1BatchesByDeviceId
import com.cymetor.shared.db.samples.SelectGriffinBatchesByDeviceId
import com.cymetor.shared.db.samples.SelectMerlinBatchesByDeviceId

fun SelectGriffinBatchesByDeviceId.from(dataSetInfo: ByteArray, samples: List<Sample>) = Batch.GriffinBatch(
    id = batch_id,
    dataSetInfo = dataSetInfo,
    samples = samples,
    firmwareVersionsData = batch_fw_versions_data,
    syncedAt = batch_synced_at,
)

fun SelectMerlinBatchesByDeviceId.from(dataSetInfo: ByteArray, samples: List<Sample>) = Batch.MerlinBatch(
    id = batch_id,
    dataSetInfo = dataSetInfo,
    samples = samples,
    firmwareVersionsData = batch_fw_versions_data,
    syncedAt = batch_synced_at,
)

fun SelectGen1BatchesByDeviceId.from(dataSetInfo: ByteArray, samples: Sample, batteryStatus: ByteArray) = Batch.Gen1Batch(
    id = batch_id,
    dataSetInfo = dataSetInfo,
    samples = samples,
    firmwareVersionsData = batch_fw_versions_data,
    syncedAt = batch_synced_at,
    batteryStatus = batteryStatus
)
