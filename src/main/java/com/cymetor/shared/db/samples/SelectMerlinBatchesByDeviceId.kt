/*
 * Holds one result row that pairs a batch's columns for a device with optional Merlin batch
 * columns. Every merlin_batch_ field is nullable, so a row can carry a batch with none of them
 * set. toString lays the fields out one per line.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.DeviceId

public data class SelectMerlinBatchesByDeviceId(
  public val batch_id: Long,
  public val batch_device_id: DeviceId,
  public val batch_sync_configuration_type: SyncConfigurationTypeEntity,
  public val batch_fw_versions_data: ByteArray,
  public val batch_synced_at: Long,
  public val merlin_batch_fk_batch_id: Long?,
  public val merlin_batch_data_set_info: ByteArray?,
  public val merlin_batch_sample_count: Long?,
) {
  /**
   * batch_fw_versions_data is printed by its contents through contentToString, and trimMargin
   * strips each line up to its leading '|'.
   */
  override fun toString(): String = """
  |SelectMerlinBatchesByDeviceId [
  |  batch_id: $batch_id
  |  batch_device_id: $batch_device_id
  |  batch_sync_configuration_type: $batch_sync_configuration_type
  |  batch_fw_versions_data: ${batch_fw_versions_data.contentToString()}
  |  batch_synced_at: $batch_synced_at
  |  merlin_batch_fk_batch_id: $merlin_batch_fk_batch_id
  |  merlin_batch_data_set_info: $merlin_batch_data_set_info
  |  merlin_batch_sample_count: $merlin_batch_sample_count
  |]
  """.trimMargin()
}
