/*
 * Holds a batch id, DeviceId, sync configuration type and optional sample bytes, and prints them
 * as a multi-line block.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.DeviceId

/**
 * The generated equals compares the ByteArray by reference, so copies with equal bytes are
 * unequal.
 */
data class SelectGen1BinariesByBatchIds(
  val batch_id: Long,
  val batch_device_id: DeviceId,
  val batch_sync_configuration_type: SyncConfigurationTypeEntity,
  val gen1_batch_sample_data: ByteArray?,
) {
  override fun toString(): String = """
  |SelectGen1BinariesByBatchIds [
  |  batch_id: $batch_id
  |  batch_device_id: $batch_device_id
  |  batch_sync_configuration_type: $batch_sync_configuration_type
  |  gen1_batch_sample_data: $gen1_batch_sample_data
  |]
  """.trimMargin()
}
