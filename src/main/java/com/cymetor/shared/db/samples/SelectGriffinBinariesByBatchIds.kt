/*
 * Holds a batch id, DeviceId, sync configuration type and an optional sample id with its bytes,
 * and prints them as an indented block.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.DeviceId

data class SelectGriffinBinariesByBatchIds(
  val batch_id: Long,
  val batch_device_id: DeviceId,
  val batch_sync_configuration_type: SyncConfigurationTypeEntity,
  val griffin_sample_data: ByteArray?,
  val griffin_sample_id: Long?,
) {
  /**
   * trimMargin drops the text before each pipe, and the sample bytes print by identity rather than
   * element by element.
   */
  override fun toString(): String = """
  |SelectGriffinBinariesByBatchIds [
  |  batch_id: $batch_id
  |  batch_device_id: $batch_device_id
  |  batch_sync_configuration_type: $batch_sync_configuration_type
  |  griffin_sample_data: $griffin_sample_data
  |  griffin_sample_id: $griffin_sample_id
  |]
  """.trimMargin()
}
