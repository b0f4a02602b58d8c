/*
 * Carries one batch record (device, sync time, firmware bytes, optional data set info and sample
 * count) and renders it as indented text.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.domain.model.DeviceId

data class SelectGriffinBatchesByDeviceId(
  val batch_id: Long,
  val batch_device_id: DeviceId,
  val griffin_batch_data_set_info: ByteArray?,
  val batch_fw_versions_data: ByteArray,
  val batch_synced_at: Long,
  val griffin_batch_sample_count: Long?,
) {
  /**
   * A null sample count prints as the word null, and the data set info prints by array identity
   * rather than content.
   */
  override fun toString(): String = """
  |SelectGriffinBatchesByDeviceId [
  |  batch_id: $batch_id
  |  batch_device_id: $batch_device_id
  |  griffin_batch_data_set_info: $griffin_batch_data_set_info
  |  batch_fw_versions_data: ${batch_fw_versions_data.contentToString()}
  |  batch_synced_at: $batch_synced_at
  |  griffin_batch_sample_count: $griffin_batch_sample_count
  |]
  """.trimMargin()
}
