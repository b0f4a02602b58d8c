/*
 * Carries one result row that pairs a sync batch with a raven sample; the raven_sample_* fields
 * are nullable, so a row can hold a batch with no sample attached.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.DeviceId

data class SelectRavenBinariesByDeviceId(
    val batch_id: Long,
    val batch_device_id: DeviceId,
    val batch_sync_configuration_type: SyncConfigurationTypeEntity,
    val batch_fw_versions_data: ByteArray,
    val batch_synced_at: Long,
    val raven_sample_id: Long?,
    val raven_sample_fk_batch_id: Long?,
    val raven_sample_data: ByteArray?
) {
    /**
     * trimMargin strips each line up to its '|' and drops the blank first and last lines; the
     * firmware bytes are listed element by element via contentToString.
     */
    override fun toString(): String = """
  |SelectRavenBinariesByDeviceId [
  |  batch_id: $batch_id
  |  batch_device_id: $batch_device_id
  |  batch_sync_configuration_type: $batch_sync_configuration_type
  |  batch_fw_versions_data: ${batch_fw_versions_data.contentToString()}
  |  batch_synced_at: $batch_synced_at
  |  raven_sample_id: $raven_sample_id
  |  raven_sample_fk_batch_id: $raven_sample_fk_batch_id
  |  raven_sample_data: $raven_sample_data
  |]
  """.trimMargin()
}
