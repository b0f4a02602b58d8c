/*
 * Carries one immutable batch record (id, owning DeviceId, sync time and byte payloads) and
 * renders it as an indented multi-line text block.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.domain.model.DeviceId

data class SelectGen1BatchesByDeviceId(
  val batch_id: Long,
  val batch_device_id: DeviceId,
  val gen1_batch_data_set_info: ByteArray?,
  val batch_fw_versions_data: ByteArray,
  val batch_synced_at: Long,
  val gen1_batch_sample_data: ByteArray?,
  val gen1_battery_status: ByteArray?,
) {
  /**
   * Only the firmware bytes print element by element via contentToString; the nullable arrays
   * print as null or as their default type-and-hash form.
   */
  override fun toString(): String = """
  |SelectGen1BatchesByDeviceId [
  |  batch_id: $batch_id
  |  batch_device_id: $batch_device_id
  |  gen1_batch_data_set_info: $gen1_batch_data_set_info
  |  batch_fw_versions_data: ${batch_fw_versions_data.contentToString()}
  |  batch_synced_at: $batch_synced_at
  |  gen1_batch_sample_data: $gen1_batch_sample_data
  |  gen1_battery_status: $gen1_battery_status
  |]
  """.trimMargin()
}
