/*
 * Plain row holders for the samples database. A BatchEntity row stands for one synced batch of a
 * device, and the per-family rows (Gen1, Griffin, Tern, Raven, Merlin) point back to it through
 * batchId. Griffin and Merlin keep their samples as separate rows ordered by sampleIndex, and
 * Merlin samples link to the Merlin row through merlinBatchId. The generated equals of these data
 * classes compares ByteArray fields by reference, not by content.
 */
package com.cymetor.shared.db.samples.entity

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType

internal data class BatchEntity(
    val id: Long,
    val deviceId: DeviceId,
    val syncedAt: Long,
    val deviceType: DeviceType,
    val firmwareVersionsData: ByteArray
)

internal data class Gen1BatchEntity(
    val id: Long,
    val batchId: Long,
    val dataSetInfo: ByteArray,
    val sampleData: ByteArray,
    val batteryStatus: ByteArray
)

internal data class GriffinBatchEntity(
    val id: Long,
    val batchId: Long,
    val dataSetInfo: ByteArray
)

internal data class TernBatchEntity(
    val id: Long,
    val batchId: Long,
    val dataSetInfo: ByteArray?,
    val sampleData: ByteArray
)

internal data class RavenBatchEntity(
    val id: Long,
    val batchId: Long,
    val dataSetInfo: ByteArray?,
    val sampleData: ByteArray
)

internal data class GriffinSampleEntity(
    val id: Long,
    val batchId: Long,
    val sampleIndex: Long,
    val sampleData: ByteArray
)

internal data class MerlinBatchEntity(
    val id: Long,
    val batchId: Long,
    val dataSetInfo: ByteArray
)

internal data class MerlinSampleEntity(
    val id: Long,
    val merlinBatchId: Long,
    val sampleIndex: Long,
    val sampleData: ByteArray
)

internal data class SyncConfigurationEntity(
    val id: Long,
    val syncActiveFrom: Long?,
    val deviceType: DeviceType,
    val deviceId: DeviceId,
    val configurationType: SyncConfigurationTypeEntity,
    val status: String,
    val value: ByteArray
)
