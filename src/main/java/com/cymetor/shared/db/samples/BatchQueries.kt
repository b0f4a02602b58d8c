/*
 * Declares typed queries on the batch table and its joins to per-kind sample tables: listings by
 * device, paged binary reads over sets of batch ids, counts, insert and delete. Most selects come
 * in pairs: one returns a generated row type, and the other passes each row's columns to a caller
 * mapper that must return a non-null T. Each select returns a SQLDelight Query, which runs only
 * when executed and can be executed again or observed; the inherited Transacter lets callers group
 * inserts and deletes into one transaction.
 */
package com.cymetor.shared.db.samples

import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.DeviceId
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface BatchQueries : Transacter {
  /**
   * The mapper receives the device id and configuration type already decoded through
   * Batch.Adapter, as its parameter types show.
   */
  fun <T : Any> selectByDeviceId(deviceId: DeviceId, mapper: (
    batch_id: Long,
    batch_device_id: DeviceId,
    batch_sync_configuration_type: SyncConfigurationTypeEntity,
    batch_fw_versions_data: ByteArray,
    batch_synced_at: Long
  ) -> T): Query<T>

  fun selectByDeviceId(deviceId: DeviceId): Query<Batch>

  fun selectGen1BatchesByDeviceId(deviceId: DeviceId): Query<SelectGen1BatchesByDeviceId>

  /**
   * The gen1 columns are typed nullable here, though Gen1_batch declares them non-null, so mappers
   * must accept null for each of them.
   */
  fun <T : Any> selectGen1BatchesByDeviceId(deviceId: DeviceId, mapper: (
    batch_id: Long,
    batch_device_id: DeviceId,
    gen1_batch_data_set_info: ByteArray?,
    batch_fw_versions_data: ByteArray,
    batch_synced_at: Long,
    gen1_batch_sample_data: ByteArray?,
    gen1_battery_status: ByteArray?
  ) -> T): Query<T>

  /**
   * Pages over the rows for a set of batch ids: limit 100 with offset 200 skips 200 rows and
   * returns at most the next 100.
   */
  fun selectGen1BinariesByBatchIds(batch_id: Collection<Long>, limit: Long, offset: Long):
      Query<SelectGen1BinariesByBatchIds>

  fun <T : Any> selectGen1BinariesByBatchIds(
    batch_id: Collection<Long>,
    limit: Long,
    offset: Long,
    mapper: (
      batch_id: Long,
      batch_device_id: DeviceId,
      batch_sync_configuration_type: SyncConfigurationTypeEntity,
      gen1_batch_sample_data: ByteArray?
    ) -> T
  ): Query<T>

  fun selectGriffinBatchesByDeviceId(deviceId: DeviceId): Query<SelectGriffinBatchesByDeviceId>

  /**
   * griffin_batch_sample_count is nullable here, although Griffin_batch declares it non-null, so
   * callers must handle null apart from zero.
   */
  fun <T : Any> selectGriffinBatchesByDeviceId(deviceId: DeviceId, mapper: (
    batch_id: Long,
    batch_device_id: DeviceId,
    griffin_batch_data_set_info: ByteArray?,
    batch_fw_versions_data: ByteArray,
    batch_synced_at: Long,
    griffin_batch_sample_count: Long?
  ) -> T): Query<T>

  fun selectGriffinBinariesByBatchIds(batch_id: Collection<Long>, limit: Long, offset: Long):
      Query<SelectGriffinBinariesByBatchIds>

  /**
   * Both sample columns are nullable, so a returned row can carry batch fields with no sample data
   * or sample id.
   */
  fun <T : Any> selectGriffinBinariesByBatchIds(
    batch_id: Collection<Long>,
    limit: Long,
    offset: Long,
    mapper: (
      batch_id: Long,
      batch_device_id: DeviceId,
      batch_sync_configuration_type: SyncConfigurationTypeEntity,
      griffin_sample_data: ByteArray?,
      griffin_sample_id: Long?
    ) -> T
  ): Query<T>

  /**
   * Yields a single Long column; with no row, executeAsOne throws and executeAsOneOrNull returns
   * null.
   */
  fun selectGriffinHourSampleCountByBatchId(batchId: Long): Query<Long>

  fun selectMerlinBatchesByDeviceId(deviceId: DeviceId): Query<SelectMerlinBatchesByDeviceId>

  /**
   * The merlin_batch columns come from a LEFT JOIN, so mappers must handle null there.
   */
  fun <T : Any> selectMerlinBatchesByDeviceId(deviceId: DeviceId, mapper: (
    batch_id: Long,
    batch_device_id: DeviceId,
    batch_sync_configuration_type: SyncConfigurationTypeEntity,
    batch_fw_versions_data: ByteArray,
    batch_synced_at: Long,
    merlin_batch_accu_sn: Long?,
    merlin_batch_data_set_info: ByteArray?,
    merlin_batch_sample_count: Long?
  ) -> T): Query<T>

  /**
   * Single-batch form of selectMerlinBinariesByBatchIds, without the sample id in the result.
   */
  fun selectMerlinBinariesByBatchId(
    batchId: Long,
    limit: Long,
    offset: Long
  ): Query<SelectMerlinBinariesByBatchId>

  /**
   * In this mapper the first parameter is named id, not batch_id as in the other mappers.
   */
  fun <T : Any> selectMerlinBinariesByBatchId(
    batchId: Long,
    limit: Long,
    offset: Long,
    mapper: (
      id: Long,
      batch_device_id: DeviceId,
      batch_sync_configuration_type: SyncConfigurationTypeEntity,
      merlin_sample_data: ByteArray?
    ) -> T
  ): Query<T>

  fun selectMerlinBinariesByBatchIds(batch_id: Collection<Long>, limit: Long, offset: Long):
      Query<SelectMerlinBinariesByBatchIds>

  fun <T : Any> selectMerlinBinariesByBatchIds(
    batch_id: Collection<Long>,
    limit: Long,
    offset: Long,
    mapper: (
      batch_id: Long,
      batch_device_id: DeviceId,
      batch_sync_configuration_type: SyncConfigurationTypeEntity,
      merlin_sample_data: ByteArray?,
      merlin_sample_id: Long?
    ) -> T
  ): Query<T>

  /**
   * Same result shape as the griffin count query, keyed by one batch id.
   */
  fun selectMerlinHourSampleCountByBatchId(batchId: Long): Query<Long>

  /**
   * Limit and offset count result rows, and each row carries the batch columns plus at most one
   * set of tern sample columns.
   */
  fun selectTernBinariesByDeviceId(
    deviceId: DeviceId,
    limit: Long,
    offset: Long
  ): Query<SelectTernBinariesByDeviceId>

  /**
   * The sample columns come from a LEFT JOIN and may be null.
   */
  fun <T : Any> selectTernBinariesByDeviceId(
    deviceId: DeviceId,
    limit: Long,
    offset: Long,
    mapper: (
      batch_id: Long,
      batch_device_id: DeviceId,
      batch_sync_configuration_type: SyncConfigurationTypeEntity,
      batch_fw_versions_data: ByteArray,
      batch_synced_at: Long,
      tern_sample_id: Long?,
      tern_batch_fk_batch_id: Long?,
      tern_sample_data: ByteArray?
    ) -> T
  ): Query<T>

  /**
   * Same paging shape as the tern query; the raven sample id, batch link and advertisement data
   * are all nullable.
   */
  fun selectRavenBinariesByDeviceId(
    deviceId: DeviceId,
    limit: Long,
    offset: Long
  ): Query<SelectRavenBinariesByDeviceId>

  fun <T : Any> selectRavenBinariesByDeviceId(
    deviceId: DeviceId,
    limit: Long,
    offset: Long,
    mapper: (
      batch_id: Long,
      batch_device_id: DeviceId,
      batch_sync_configuration_type: SyncConfigurationTypeEntity,
      batch_fw_versions_data: ByteArray,
      batch_synced_at: Long,
      raven_sample_id: Long?,
      raven_sample_fk_batch_id: Long?,
      raven_sample_advertisement_data: ByteArray?
    ) -> T
  ): Query<T>

  /**
   * The caller supplies no batch_id and the call returns nothing, so the new id has to be read
   * back, for example with FunctionsQueries.lastInsertRowId, before child rows are inserted.
   */
  fun insert(
    deviceId: DeviceId,
    configurationType: SyncConfigurationTypeEntity,
    fwVersionsData: ByteArray,
    syncedAt: Long
  )

  /**
   * Removes only batch rows; the gen1 and griffin tables each have their own deleteByBatchIds,
   * which takes the same ids.
   */
  fun deleteByIds(ids: Collection<Long>)
}
