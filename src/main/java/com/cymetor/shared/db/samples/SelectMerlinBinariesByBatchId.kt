/*
 * Holds one result row with a batch's id, device and sync configuration type, plus optional Merlin
 * sample bytes that are null when the row has none.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.DeviceId

public data class SelectMerlinBinariesByBatchId(
  public val batch_id: Long,
  public val batch_device_id: DeviceId,
  public val batch_sync_configuration_type: SyncConfigurationTypeEntity,
  public val merlin_sample_data: ByteArray?,
) {
  /**
   * trimMargin strips everything up to each '|', so the output lines start at column zero.
   */
  override fun toString(): String = """
  |SelectMerlinBinariesByBatchId [
  |  batch_id: $batch_id
  |  batch_device_id: $batch_device_id
  |  batch_sync_configuration_type: $batch_sync_configuration_type
  |  merlin_sample_data: $merlin_sample_data
  |]
  """.trimMargin()
}
