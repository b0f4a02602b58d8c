/*
 * Declares the queries for sync settings kept per device and account pair. upsert writes a row and
 * delete removes the row for one pair. Each select comes in two forms: one yields
 * Sync_configuration rows and the other passes the columns to a mapper. Every select returns a
 * lazy SQLDelight Query that runs only when executed, and Transacter lets callers group several
 * calls in one transaction.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface Sync_configurationQueries : Transacter {
  /**
   * The parameters come in a different order from the columns the mappers receive, so match them
   * by name, not by position.
   */
  public fun upsert(
    last_synced_sample: Long,
    sync_type: SyncConfigurationTypeEntity,
    last_sync_attempt_epoch: Long,
    device_id: DeviceId,
    account_id: AccountId,
    last_file_upload_size: Long,
  )

  public fun selectAll(): Query<Sync_configuration>

  public fun <T : Any> selectAll(mapper: (
    device_id: DeviceId,
    account_id: AccountId,
    sync_type: SyncConfigurationTypeEntity,
    last_synced_sample: Long,
    last_sync_attempt_epoch: Long,
    last_file_upload_size: Long,
  ) -> T): Query<T>

  public fun selectByCompositeKey(device_id: DeviceId, account_id: AccountId): Query<Sync_configuration>

  public fun <T : Any> selectByCompositeKey(
    device_id: DeviceId,
    account_id: AccountId,
    mapper: (
      device_id: DeviceId,
      account_id: AccountId,
      sync_type: SyncConfigurationTypeEntity,
      last_synced_sample: Long,
      last_sync_attempt_epoch: Long,
      last_file_upload_size: Long,
    ) -> T,
  ): Query<T>

  public fun delete(device_id: DeviceId, account_id: AccountId)
}
