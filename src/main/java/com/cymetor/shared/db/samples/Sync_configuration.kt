/*
 * Models one sync configuration row: device, account and type, plus Long start, upload size and
 * save time. The nested Adapter holds the SQLDelight column adapters that turn the three typed
 * columns into stored Strings and back.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.squareup.sqldelight.ColumnAdapter

data class Sync_configuration (
  val sync_configuration_device_id: DeviceId,
  val sync_configuration_account_id: AccountId,
  val sync_configuration_type: SyncConfigurationTypeEntity,
  val sync_configuration_start: Long,
  val sync_configuration_upload_size: Long,
  val sync_configuration_saved_at: Long
) {
  override fun toString(): String = """
  |Sync_configuration [
  |  sync_configuration_device_id: $sync_configuration_device_id
  |  sync_configuration_account_id: $sync_configuration_account_id
  |  sync_configuration_type: $sync_configuration_type
  |  sync_configuration_start: $sync_configuration_start
  |  sync_configuration_upload_size: $sync_configuration_upload_size
  |  sync_configuration_saved_at: $sync_configuration_saved_at
  |]
  """.trimMargin()

  /**
   * Only the three non-Long columns get an adapter, each encoding its value to a String and
   * decoding it back; the Long columns need none.
   */
  class Adapter(
    val sync_configuration_device_idAdapter: ColumnAdapter<DeviceId, String>,
    val sync_configuration_account_idAdapter: ColumnAdapter<AccountId, String>,
    val sync_configuration_typeAdapter: ColumnAdapter<SyncConfigurationTypeEntity, String>
  )
}
