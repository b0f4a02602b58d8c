/*
 * Holds one result row shaped like the single-batch variant, plus merlin_sample_id. The id lets
 * rows from several batches and samples be told apart. Both sample fields are nullable.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.DeviceId

/**
 * As a data class, equals and hashCode compare merlin_sample_data by array reference, not by its
 * bytes.
 */
public data class SelectMerlinBinariesByBatchIds(
  public val batch_id: Long,
  public val batch_device_id: DeviceId,
  public val batch_sync_configuration_type: SyncConfigurationTypeEntity,
  public val merlin_sample_data: ByteArray?,
  public val merlin_sample_id: Long?,
) {
  override fun toString(): String = """
  |SelectMerlinBinariesByBatchIds [
  |  batch_id: $batch_id
  |  batch_device_id: $batch_device_id
  |  batch_sync_configuration_type: $batch_sync_configuration_type
  |  merlin_sample_data: $merlin_sample_data
  |  merlin_sample_id: $merlin_sample_id
  |]
  """.trimMargin()
}
