/*
 * Holds one row of the batch table as an immutable value, with a readable toString and the column
 * adapters that store the device id and configuration type as text.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.DeviceId
import com.squareup.sqldelight.ColumnAdapter

data class Batch internal constructor(
    val batch_id: Long,
    val batch_device_id: DeviceId,
    val batch_sync_configuration_type: SyncConfigurationTypeEntity,
    val batch_fw_versions_data: ByteArray,
    val batch_synced_at: Long
) {
    /**
     * Uses contentToString to print the firmware bytes, for example [1, 2], because an array's
     * default toString shows only its type and hash.
     */
    override fun toString(): String = """
  |Batch [
  |  batch_id: $batch_id
  |  batch_device_id: $batch_device_id
  |  batch_sync_configuration_type: $batch_sync_configuration_type
  |  batch_fw_versions_data: ${batch_fw_versions_data.contentToString()}
  |  batch_synced_at: $batch_synced_at
  |]
  """.trimMargin()
  /**
   * Passes SQLDelight the converters between DeviceId or SyncConfigurationTypeEntity and their
   * String columns, in both directions; a value that does not convert back to the same result is
   * read back different from what was written.
   */
  class Adapter internal constructor(
      val batch_device_idAdapter: ColumnAdapter<DeviceId, String>,
      val batch_sync_configuration_typeAdapter: ColumnAdapter<SyncConfigurationTypeEntity, String>
  )
}
