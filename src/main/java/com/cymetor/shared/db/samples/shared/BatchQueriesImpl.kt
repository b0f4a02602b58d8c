/*
 * Reads and writes rows of the batch table, either alone or LEFT JOINed with per-device batch and
 * sample tables, through a SqlDriver, and returns results as observable Query objects. Most
 * selects come in two overloads. The generic one builds a private inner Query whose mapper reads
 * cursor columns by position and decodes device id and configuration type text through the
 * database's batch adapters. The plain one passes a mapper that builds the matching row class.
 * Each inner Query registers in one of twelve listener lists held as fields; insert and
 * deleteByIds run their SQL and then notify all twelve, so observed queries re-run. Queries over a
 * collection of batch ids build their IN clause when they execute, with one placeholder per id,
 * followed by the limit and offset parameters.
 */
package com.cymetor.shared.db.samples.shared

import com.cymetor.shared.db.samples.Batch
import com.cymetor.shared.db.samples.BatchQueries
import com.cymetor.shared.db.samples.SelectGen1BatchesByDeviceId
import com.cymetor.shared.db.samples.SelectGen1BinariesByBatchIds
import com.cymetor.shared.db.samples.SelectGriffinBatchesByDeviceId
import com.cymetor.shared.db.samples.SelectGriffinBinariesByBatchIds
import com.cymetor.shared.db.samples.SelectMerlinBatchesByDeviceId
import com.cymetor.shared.db.samples.SelectMerlinBinariesByBatchId
import com.cymetor.shared.db.samples.SelectMerlinBinariesByBatchIds
import com.cymetor.shared.db.samples.SelectRavenBinariesByDeviceId
import com.cymetor.shared.db.samples.SelectTernBinariesByDeviceId
import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.DeviceId
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * The database supplies the column adapters and the listener lists read during notification, and
 * the driver runs every statement; TransacterImpl provides notifyQueries and createArguments.
 */
internal class BatchQueriesImpl(
  private val database: SamplesDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), BatchQueries {
  /**
   * Listener list for SelectByDeviceIdQuery: a Query adds itself here once something observes it,
   * and insert and deleteByIds walk the list to make it re-run. copyOnWriteList lets listeners be
   * added or removed while a notification iterates over a snapshot.
   */
  internal val selectByDeviceId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registered by SelectGriffinBatchesByDeviceIdQuery.
   */
  internal val selectGriffinBatchesByDeviceId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registered by SelectGriffinBinariesByBatchIdsQuery.
   */
  internal val selectGriffinBinariesByBatchIds: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registered by SelectGriffinHourSampleCountByBatchIdQuery.
   */
  internal val selectGriffinHourSampleCountByBatchId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registered by SelectMerlinBatchesByDeviceIdQuery.
   */
  internal val selectMerlinBatchesByDeviceId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registered by SelectMerlinBinariesByBatchIdQuery, the single-id variant.
   */
  internal val selectMerlinBinariesByBatchId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registered by SelectMerlinBinariesByBatchIdsQuery, the id-collection variant.
   */
  internal val selectMerlinBinariesByBatchIds: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registered by SelectMerlinHourSampleCountByBatchIdQuery.
   */
  internal val selectMerlinHourSampleCountByBatchId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registered by SelectTernBinariesByDeviceIdQuery.
   */
  internal val selectTernBinariesByDeviceId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registered by SelectRavenBinariesByDeviceIdQuery.
   */
  internal val selectRavenBinariesByDeviceId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registered by SelectGen1BatchesByDeviceIdQuery.
   */
  internal val selectGen1BatchesByDeviceId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registered by SelectGen1BinariesByBatchIdsQuery.
   */
  internal val selectGen1BinariesByBatchIds: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The SQL is SELECT * on batch, so the mapper relies on the table's column order: 0 is the id, 1
   * the device id text, 2 the configuration type text, 3 the firmware blob and 4 synced-at. Every
   * column is read with !!, so a NULL throws when a row is mapped, which happens when results are
   * read, not when the Query is built.
   */
  public override fun <T : Any> selectByDeviceId(deviceId: DeviceId,
      mapper: (
    batch_id: Long,
    batch_device_id: DeviceId,
    batch_sync_configuration_type: SyncConfigurationTypeEntity,
    batch_fw_versions_data: ByteArray,
    batch_synced_at: Long
  ) -> T): Query<T> = SelectByDeviceIdQuery(deviceId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.batchAdapter.batch_device_idAdapter.decode(cursor.getString(1)!!),
      database.batchAdapter.batch_sync_configuration_typeAdapter.decode(cursor.getString(2)!!),
      cursor.getBytes(3)!!,
      cursor.getLong(4)!!
    )
  }

  /**
   * Packs each row into Batch in the same column order. The returned Query stays observable and
   * re-runs after insert or deleteByIds.
   */
  public override fun selectByDeviceId(deviceId: DeviceId): Query<Batch> = selectByDeviceId(deviceId) { batch_id, batch_device_id, batch_sync_configuration_type, batch_fw_versions_data, batch_synced_at ->
    Batch(
      batch_id,
      batch_device_id,
      batch_sync_configuration_type,
      batch_fw_versions_data,
      batch_synced_at
    )
  }

  /**
   * Columns 2 and 5 come from griffin_batch through the LEFT JOIN. They are read without !! and
   * are null for a batch with no griffin_batch row, while the batch columns must be non-null.
   * Unlike selectByDeviceId, no configuration type column is selected.
   */
  public override fun <T : Any> selectGriffinBatchesByDeviceId(deviceId: DeviceId,
      mapper: (
    batch_id: Long,
    batch_device_id: DeviceId,
    griffin_batch_data_set_info: ByteArray?,
    batch_fw_versions_data: ByteArray,
    batch_synced_at: Long,
    griffin_batch_sample_count: Long?
  ) -> T): Query<T> = SelectGriffinBatchesByDeviceIdQuery(deviceId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.batchAdapter.batch_device_idAdapter.decode(cursor.getString(1)!!),
      cursor.getBytes(2),
      cursor.getBytes(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)
    )
  }

  /**
   * Wraps each row in SelectGriffinBatchesByDeviceId, one per batch of the device in batch_id
   * order.
   */
  public override fun selectGriffinBatchesByDeviceId(deviceId: DeviceId):
      Query<SelectGriffinBatchesByDeviceId> = selectGriffinBatchesByDeviceId(deviceId) { batch_id, batch_device_id, griffin_batch_data_set_info, batch_fw_versions_data, batch_synced_at, griffin_batch_sample_count ->
    SelectGriffinBatchesByDeviceId(
      batch_id,
      batch_device_id,
      griffin_batch_data_set_info,
      batch_fw_versions_data,
      batch_synced_at,
      griffin_batch_sample_count
    )
  }

  /**
   * Yields one row per batch-and-griffin-sample pair. The sample data and id are null for a batch
   * with no samples. limit and offset page over these joined rows, ordered by sample id, not over
   * batches.
   */
  public override fun <T : Any> selectGriffinBinariesByBatchIds(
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
  ): Query<T> = SelectGriffinBinariesByBatchIdsQuery(batch_id, limit, offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.batchAdapter.batch_device_idAdapter.decode(cursor.getString(1)!!),
      database.batchAdapter.batch_sync_configuration_typeAdapter.decode(cursor.getString(2)!!),
      cursor.getBytes(3),
      cursor.getLong(4)
    )
  }

  /**
   * The lambda's first parameter is named batch_id_ because batch_id already names the id
   * collection in this scope.
   */
  public override fun selectGriffinBinariesByBatchIds(
    batch_id: Collection<Long>,
    limit: Long,
    offset: Long
  ): Query<SelectGriffinBinariesByBatchIds> = selectGriffinBinariesByBatchIds(batch_id, limit, offset) { batch_id_, batch_device_id, batch_sync_configuration_type, griffin_sample_data, griffin_sample_id ->
    SelectGriffinBinariesByBatchIds(
      batch_id_,
      batch_device_id,
      batch_sync_configuration_type,
      griffin_sample_data,
      griffin_sample_id
    )
  }

  /**
   * Returns a one-row Query holding the number of griffin samples joined to batchId. count skips
   * the NULLs that the LEFT JOIN produces, and an aggregate without GROUP BY always yields one
   * row. So a batch without samples, or an unknown batchId, gives 0, and the !! holds.
   */
  public override fun selectGriffinHourSampleCountByBatchId(batchId: Long): Query<Long> =
      SelectGriffinHourSampleCountByBatchIdQuery(batchId) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * SELECT * over batch joined to merlin_batch. Indexes 0–4 are batch columns, and indexes 5, 6
   * and 7 are read as merlin_batch_accu_sn, merlin_batch_data_set_info and
   * merlin_batch_sample_count. Those three are nullable because the join leaves them null when no
   * merlin_batch row exists. Reading by position ties the mapper to the column order of both
   * tables.
   */
  public override fun <T : Any> selectMerlinBatchesByDeviceId(deviceId: DeviceId,
      mapper: (
    batch_id: Long,
    batch_device_id: DeviceId,
    batch_sync_configuration_type: SyncConfigurationTypeEntity,
    batch_fw_versions_data: ByteArray,
    batch_synced_at: Long,
    merlin_batch_accu_sn: Long?,
    merlin_batch_data_set_info: ByteArray?,
    merlin_batch_sample_count: Long?
  ) -> T): Query<T> = SelectMerlinBatchesByDeviceIdQuery(deviceId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.batchAdapter.batch_device_idAdapter.decode(cursor.getString(1)!!),
      database.batchAdapter.batch_sync_configuration_typeAdapter.decode(cursor.getString(2)!!),
      cursor.getBytes(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getBytes(6),
      cursor.getLong(7)
    )
  }

  /**
   * Wraps each joined row in SelectMerlinBatchesByDeviceId, ordered by batch_id.
   */
  public override fun selectMerlinBatchesByDeviceId(deviceId: DeviceId):
      Query<SelectMerlinBatchesByDeviceId> = selectMerlinBatchesByDeviceId(deviceId) { batch_id, batch_device_id, batch_sync_configuration_type, batch_fw_versions_data, batch_synced_at, merlin_batch_accu_sn, merlin_batch_data_set_info, merlin_batch_sample_count ->
    SelectMerlinBatchesByDeviceId(
      batch_id,
      batch_device_id,
      batch_sync_configuration_type,
      batch_fw_versions_data,
      batch_synced_at,
      merlin_batch_accu_sn,
      merlin_batch_data_set_info,
      merlin_batch_sample_count
    )
  }

  /**
   * Single-batch form of the merlin binaries query: one row per merlin sample of batchId, ordered
   * by sample id and paged by limit and offset. The mapper's first parameter is named id, but it
   * carries batch_id from column 0, so it repeats on every row.
   */
  public override fun <T : Any> selectMerlinBinariesByBatchId(
    batchId: Long,
    limit: Long,
    offset: Long,
    mapper: (
      id: Long,
      batch_device_id: DeviceId,
      batch_sync_configuration_type: SyncConfigurationTypeEntity,
      merlin_sample_data: ByteArray?
    ) -> T
  ): Query<T> = SelectMerlinBinariesByBatchIdQuery(batchId, limit, offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.batchAdapter.batch_device_idAdapter.decode(cursor.getString(1)!!),
      database.batchAdapter.batch_sync_configuration_typeAdapter.decode(cursor.getString(2)!!),
      cursor.getBytes(3)
    )
  }

  /**
   * batchId_ avoids clashing with the batchId parameter in scope.
   */
  public override fun selectMerlinBinariesByBatchId(
    batchId: Long,
    limit: Long,
    offset: Long
  ): Query<SelectMerlinBinariesByBatchId> = selectMerlinBinariesByBatchId(batchId, limit, offset) { batchId_, batch_device_id, batch_sync_configuration_type, merlin_sample_data ->
    SelectMerlinBinariesByBatchId(
      batchId_,
      batch_device_id,
      batch_sync_configuration_type,
      merlin_sample_data
    )
  }

  /**
   * Like the griffin variant, this pages over joined batch-and-sample rows across all the given
   * batches, ordered by merlin_sample_id. merlin_sample_id is returned, so a caller can tell the
   * rows apart.
   */
  public override fun <T : Any> selectMerlinBinariesByBatchIds(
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
  ): Query<T> = SelectMerlinBinariesByBatchIdsQuery(batch_id, limit, offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.batchAdapter.batch_device_idAdapter.decode(cursor.getString(1)!!),
      database.batchAdapter.batch_sync_configuration_typeAdapter.decode(cursor.getString(2)!!),
      cursor.getBytes(3),
      cursor.getLong(4)
    )
  }

  /**
   * Wraps each joined row in SelectMerlinBinariesByBatchIds.
   */
  public override fun selectMerlinBinariesByBatchIds(
    batch_id: Collection<Long>,
    limit: Long,
    offset: Long
  ): Query<SelectMerlinBinariesByBatchIds> = selectMerlinBinariesByBatchIds(batch_id, limit, offset) { batch_id_, batch_device_id, batch_sync_configuration_type, merlin_sample_data, merlin_sample_id ->
    SelectMerlinBinariesByBatchIds(
      batch_id_,
      batch_device_id,
      batch_sync_configuration_type,
      merlin_sample_data,
      merlin_sample_id
    )
  }

  /**
   * Same counting as the griffin version, over merlin_sample. A batch without samples or an
   * unknown id yields a single 0.
   */
  public override fun selectMerlinHourSampleCountByBatchId(batchId: Long): Query<Long> =
      SelectMerlinHourSampleCountByBatchIdQuery(batchId) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * tern_sample is joined directly to batch, with no per-device batch table in between. Columns
   * 0–4 come from batch and are non-null; columns 5–7 come from tern_sample and are null for a
   * batch with no samples. Pages count joined rows: with limit 50, a single batch with 120 samples
   * spans three pages of 50, 50 and 20.
   */
  public override fun <T : Any> selectTernBinariesByDeviceId(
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
  ): Query<T> = SelectTernBinariesByDeviceIdQuery(deviceId, limit, offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.batchAdapter.batch_device_idAdapter.decode(cursor.getString(1)!!),
      database.batchAdapter.batch_sync_configuration_typeAdapter.decode(cursor.getString(2)!!),
      cursor.getBytes(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getBytes(7)
    )
  }

  /**
   * Wraps each joined batch-and-tern-sample row in SelectTernBinariesByDeviceId.
   */
  public override fun selectTernBinariesByDeviceId(
    deviceId: DeviceId,
    limit: Long,
    offset: Long
  ): Query<SelectTernBinariesByDeviceId> = selectTernBinariesByDeviceId(deviceId, limit, offset) {
      batch_id, batch_device_id, batch_sync_configuration_type, batch_fw_versions_data,
      batch_synced_at, tern_sample_id, tern_batch_fk_batch_id, tern_sample_data ->
    SelectTernBinariesByDeviceId(
      batch_id,
      batch_device_id,
      batch_sync_configuration_type,
      batch_fw_versions_data,
      batch_synced_at,
      tern_sample_id,
      tern_batch_fk_batch_id,
      tern_sample_data
    )
  }

  /**
   * Same shape as the tern query, with raven_sample joined in. raven_sample_advertisement_data
   * comes at index 7, and indexes 5–7 are null when a batch has no raven samples.
   */
  public override fun <T : Any> selectRavenBinariesByDeviceId(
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
  ): Query<T> = SelectRavenBinariesByDeviceIdQuery(deviceId, limit, offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.batchAdapter.batch_device_idAdapter.decode(cursor.getString(1)!!),
      database.batchAdapter.batch_sync_configuration_typeAdapter.decode(cursor.getString(2)!!),
      cursor.getBytes(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5),
      cursor.getLong(6),
      cursor.getBytes(7)
    )
  }

  /**
   * Wraps each joined batch-and-raven-sample row in SelectRavenBinariesByDeviceId.
   */
  public override fun selectRavenBinariesByDeviceId(
    deviceId: DeviceId,
    limit: Long,
    offset: Long
  ): Query<SelectRavenBinariesByDeviceId> = selectRavenBinariesByDeviceId(deviceId, limit, offset) {
      batch_id, batch_device_id, batch_sync_configuration_type, batch_fw_versions_data,
      batch_synced_at, raven_sample_id, raven_sample_fk_batch_id, raven_sample_advertisement_data ->
    SelectRavenBinariesByDeviceId(
      batch_id,
      batch_device_id,
      batch_sync_configuration_type,
      batch_fw_versions_data,
      batch_synced_at,
      raven_sample_id,
      raven_sample_fk_batch_id,
      raven_sample_advertisement_data
    )
  }

  /**
   * Columns 2, 5 and 6 come from gen1_batch through the LEFT JOIN and are null when a batch has no
   * gen1_batch row. As in the griffin batch query, no configuration type column is selected.
   */
  public override fun <T : Any> selectGen1BatchesByDeviceId(deviceId: DeviceId,
      mapper: (
    batch_id: Long,
    batch_device_id: DeviceId,
    gen1_batch_data_set_info: ByteArray?,
    batch_fw_versions_data: ByteArray,
    batch_synced_at: Long,
    gen1_batch_sample_data: ByteArray?,
    gen1_battery_status: ByteArray?
  ) -> T): Query<T> = SelectGen1BatchesByDeviceIdQuery(deviceId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.batchAdapter.batch_device_idAdapter.decode(cursor.getString(1)!!),
      cursor.getBytes(2),
      cursor.getBytes(3)!!,
      cursor.getLong(4)!!,
      cursor.getBytes(5),
      cursor.getBytes(6)
    )
  }

  /**
   * Wraps each row in SelectGen1BatchesByDeviceId.
   */
  public override fun selectGen1BatchesByDeviceId(deviceId: DeviceId):
      Query<SelectGen1BatchesByDeviceId> = selectGen1BatchesByDeviceId(deviceId) { batch_id, batch_device_id, gen1_batch_data_set_info, batch_fw_versions_data, batch_synced_at, gen1_batch_sample_data, gen1_battery_status ->
    SelectGen1BatchesByDeviceId(
      batch_id,
      batch_device_id,
      gen1_batch_data_set_info,
      batch_fw_versions_data,
      batch_synced_at,
      gen1_batch_sample_data,
      gen1_battery_status
    )
  }

  /**
   * One row per batch-and-gen1_batch pair among the given ids, with its sample data. The data is
   * nullable because of the LEFT JOIN, and the rows are cut by limit and offset after the id
   * filter.
   */
  public override fun <T : Any> selectGen1BinariesByBatchIds(
    batch_id: Collection<Long>,
    limit: Long,
    offset: Long,
    mapper: (
      batch_id: Long,
      batch_device_id: DeviceId,
      batch_sync_configuration_type: SyncConfigurationTypeEntity,
      gen1_batch_sample_data: ByteArray?
    ) -> T
  ): Query<T> = SelectGen1BinariesByBatchIdsQuery(batch_id, limit, offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      database.batchAdapter.batch_device_idAdapter.decode(cursor.getString(1)!!),
      database.batchAdapter.batch_sync_configuration_typeAdapter.decode(cursor.getString(2)!!),
      cursor.getBytes(3)
    )
  }

  /**
   * Wraps each row in SelectGen1BinariesByBatchIds; batch_id_ avoids shadowing the id collection.
   */
  public override fun selectGen1BinariesByBatchIds(
    batch_id: Collection<Long>,
    limit: Long,
    offset: Long
  ): Query<SelectGen1BinariesByBatchIds> = selectGen1BinariesByBatchIds(batch_id, limit, offset) { batch_id_, batch_device_id, batch_sync_configuration_type, gen1_batch_sample_data ->
    SelectGen1BinariesByBatchIds(
      batch_id_,
      batch_device_id,
      batch_sync_configuration_type,
      gen1_batch_sample_data
    )
  }

  /**
   * Adds one batch row. batch_id is not bound, so its value is left to the database, and this
   * method does not return it.
   */
  public override fun insert(
    deviceId: DeviceId,
    configurationType: SyncConfigurationTypeEntity,
    fwVersionsData: ByteArray,
    syncedAt: Long
  ) {
    // A fixed identifier lets the driver reuse the prepared statement across calls; 4 is the
    // number of bound parameters.
    driver.execute(1220154845, """
        |INSERT INTO batch(batch_device_id, batch_sync_configuration_type, batch_fw_versions_data, batch_synced_at)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          // Device id and configuration type are stored as text through the same adapters the
          // selects decode with, so each adapter's encode and decode must stay inverse.
          bindString(1, database.batchAdapter.batch_device_idAdapter.encode(deviceId))
          bindString(2, 
              database.batchAdapter.batch_sync_configuration_typeAdapter.encode(configurationType))
          // The firmware data is stored as a raw blob and synced-at as a long; the mappers read
          // both back at indexes 3 and 4 with !!.
          bindBytes(3, fwVersionsData)
          bindLong(4, syncedAt)
        }
    // Notification follows the write. Inside a transaction, TransacterImpl holds it until commit;
    // otherwise listeners are told at once.
    notifyQueries(1220154845) {
      // All twelve lists are notified, including the binary and count queries, because each of
      // their queries reads the batch table.
      database.batchQueries.selectMerlinBinariesByBatchId +
          database.batchQueries.selectMerlinBinariesByBatchIds +
          database.batchQueries.selectGriffinHourSampleCountByBatchId +
          database.batchQueries.selectRavenBinariesByDeviceId +
          database.batchQueries.selectMerlinHourSampleCountByBatchId +
          database.batchQueries.selectByDeviceId +
          database.batchQueries.selectGriffinBinariesByBatchIds +
          database.batchQueries.selectGriffinBatchesByDeviceId +
          database.batchQueries.selectGen1BatchesByDeviceId +
          database.batchQueries.selectMerlinBatchesByDeviceId +
          database.batchQueries.selectGen1BinariesByBatchIds +
          database.batchQueries.selectTernBinariesByDeviceId
    }
  }

  /**
   * Removes every batch row whose id is in ids, in one statement.
   */
  public override fun deleteByIds(ids: Collection<Long>) {
    // createArguments builds one placeholder per id: for ids [7, 9] the clause becomes IN (?,?),
    // with 7 bound at 1 and 9 at 2.
    val idsIndexes = createArguments(count = ids.size)
    // The identifier is null because the SQL text changes with the number of ids, so there is no
    // single fixed statement to reuse.
    driver.execute(null, """
    |DELETE FROM batch
    |WHERE batch_id IN $idsIndexes
    """.trimMargin(), ids.size) {
      // SQL parameter positions start at 1, hence index + 1.
      ids.forEachIndexed { index, id ->
          bindLong(index + 1, id)
      }
    }
    // After the delete, the same twelve lists as in insert are told to re-run.
    notifyQueries(831291218) {
      database.batchQueries.selectMerlinBinariesByBatchId +
          database.batchQueries.selectMerlinBinariesByBatchIds +
          database.batchQueries.selectGriffinHourSampleCountByBatchId +
          database.batchQueries.selectRavenBinariesByDeviceId +
          database.batchQueries.selectMerlinHourSampleCountByBatchId +
          database.batchQueries.selectByDeviceId +
          database.batchQueries.selectGriffinBinariesByBatchIds +
          database.batchQueries.selectGriffinBatchesByDeviceId +
          database.batchQueries.selectGen1BatchesByDeviceId +
          database.batchQueries.selectMerlinBatchesByDeviceId +
          database.batchQueries.selectGen1BinariesByBatchIds +
          database.batchQueries.selectTernBinariesByDeviceId
    }
  }

  /**
   * Backs both selectByDeviceId overloads. execute runs again on each read of the results, binding
   * the encoded device id, and the Query base applies the mapper to each cursor row.
   */
  private inner class SelectByDeviceIdQuery<out T : Any>(
    val deviceId: DeviceId,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByDeviceId, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-804007992, """
    |SELECT *
    |FROM batch
    |WHERE batch_device_id = ?
    """.trimMargin(), 1) {
      bindString(1, database.batchAdapter.batch_device_idAdapter.encode(deviceId))
    }

    /**
     * This label is what a printed or logged Query shows.
     */
    public override fun toString(): String = "batch.sq:selectByDeviceId"
  }

  /**
   * Backs both selectGriffinBatchesByDeviceId overloads.
   */
  private inner class SelectGriffinBatchesByDeviceIdQuery<out T : Any>(
    val deviceId: DeviceId,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectGriffinBatchesByDeviceId, mapper) {
    /**
     * The explicit column list fixes the six positions the mapper reads, and ORDER BY
     * batch.batch_id returns batches in id order.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-417031731, """
    |SELECT batch_id, batch_device_id, griffin_batch_data_set_info, batch_fw_versions_data, batch_synced_at, griffin_batch_sample_count
    |FROM batch
    |LEFT JOIN griffin_batch ON batch.batch_id = griffin_batch.griffin_batch_fk_batch_id
    |WHERE batch.batch_device_id = ?
    |ORDER BY batch.batch_id
    """.trimMargin(), 1) {
      bindString(1, database.batchAdapter.batch_device_idAdapter.encode(deviceId))
    }

    public override fun toString(): String = "batch.sq:selectGriffinBatchesByDeviceId"
  }

  /**
   * Holds the id collection, limit and offset, so every re-run after a notification binds the same
   * values.
   */
  private inner class SelectGriffinBinariesByBatchIdsQuery<out T : Any>(
    val batch_id: Collection<Long>,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectGriffinBinariesByBatchIds, mapper) {
    /**
     * The placeholder text is rebuilt on each execute, because the size of batch_id sets how many
     * placeholders there are.
     */
    public override fun execute(): SqlCursor {
      val batch_idIndexes = createArguments(count = batch_id.size)
      // The parameter count is batch_id.size + 2: for three ids, positions 1–3 hold the ids, 4 the
      // limit and 5 the offset.
      return driver.executeQuery(null, """
          |SELECT batch_id, batch_device_id, batch_sync_configuration_type, griffin_sample_data, griffin_sample_id
          |FROM batch
          |LEFT JOIN griffin_batch ON batch.batch_id = griffin_batch.griffin_batch_fk_batch_id
          |LEFT JOIN griffin_sample ON batch.batch_id = griffin_sample.griffin_sample_fk_batch_id
          |WHERE batch.batch_id IN $batch_idIndexes
          |ORDER BY griffin_sample.griffin_sample_id
          |LIMIT ? OFFSET ?
          """.trimMargin(), batch_id.size + 2) {
            // Ids are bound first, in iteration order, filling the IN placeholders.
            batch_id.forEachIndexed { index, batch_id_ ->
              bindLong(index + 1, batch_id_)
            }
            // limit and offset take the two positions after the last id, matching LIMIT ? OFFSET ?
            // at the end of the SQL.
            bindLong(batch_id.size + 1, limit)
            bindLong(batch_id.size + 2, offset)
          }
    }

    /**
     * Label shown when this Query is printed.
     */
    public override fun toString(): String = "batch.sq:selectGriffinBinariesByBatchIds"
  }

  /**
   * Backs selectGriffinHourSampleCountByBatchId; its mapper reads column 0 as the count.
   */
  private inner class SelectGriffinHourSampleCountByBatchIdQuery<out T : Any>(
    val batchId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectGriffinHourSampleCountByBatchId, mapper) {
    /**
     * Both joins are LEFT, so the batch row survives even with no griffin_batch or griffin_sample
     * rows, and count then sees only NULL ids.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-1489221568, """
    |SELECT count(griffin_sample_id) AS hour_sample_count
    |FROM batch
    |LEFT JOIN griffin_batch ON batch.batch_id = griffin_batch.griffin_batch_fk_batch_id
    |LEFT JOIN griffin_sample ON batch.batch_id = griffin_sample.griffin_sample_fk_batch_id
    |WHERE batch.batch_id = ?
    |ORDER BY griffin_sample.griffin_sample_id
    """.trimMargin(), 1) {
      // The only parameter is the batch id.
      bindLong(1, batchId)
    }

    public override fun toString(): String = "batch.sq:selectGriffinHourSampleCountByBatchId"
  }

  /**
   * Backs both selectMerlinBatchesByDeviceId overloads.
   */
  private inner class SelectMerlinBatchesByDeviceIdQuery<out T : Any>(
    val deviceId: DeviceId,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectMerlinBatchesByDeviceId, mapper) {
    /**
     * SELECT * returns every column of batch and then of merlin_batch; the mapper uses the first
     * eight by position.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(234921241, """
    |SELECT *
    |FROM batch
    |LEFT JOIN merlin_batch ON batch.batch_id = merlin_batch.merlin_batch_fk_batch_id
    |WHERE batch.batch_device_id = ?
    |ORDER BY batch.batch_id
    """.trimMargin(), 1) {
      // The device id is encoded with the same adapter that the insert uses.
      bindString(1, database.batchAdapter.batch_device_idAdapter.encode(deviceId))
    }

    public override fun toString(): String = "batch.sq:selectMerlinBatchesByDeviceId"
  }

  /**
   * Backs both selectMerlinBinariesByBatchId overloads; the SQL text is constant, so a fixed
   * identifier is used.
   */
  private inner class SelectMerlinBinariesByBatchIdQuery<out T : Any>(
    val batchId: Long,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectMerlinBinariesByBatchId, mapper) {
    /**
     * Three fixed parameters: batch id, limit and offset.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-1856581112, """
    |SELECT batch_id, batch_device_id, batch_sync_configuration_type, merlin_sample_data
    |FROM batch
    |LEFT JOIN merlin_batch ON batch.batch_id = merlin_batch.merlin_batch_fk_batch_id
    |LEFT JOIN merlin_sample ON batch.batch_id = merlin_sample.merlin_sample_fk_batch_id
    |WHERE batch.batch_id = ?
    |ORDER BY merlin_sample.merlin_sample_id
    |LIMIT ? OFFSET ?
    """.trimMargin(), 3) {
      // The bind order must match the ? order in the SQL: id, then limit, then offset.
      bindLong(1, batchId)
      bindLong(2, limit)
      bindLong(3, offset)
    }

    public override fun toString(): String = "batch.sq:selectMerlinBinariesByBatchId"
  }

  /**
   * Backs both selectMerlinBinariesByBatchIds overloads, with the same binding scheme as the
   * griffin collection query.
   */
  private inner class SelectMerlinBinariesByBatchIdsQuery<out T : Any>(
    val batch_id: Collection<Long>,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectMerlinBinariesByBatchIds, mapper) {
    /**
     * The identifier below is null, since the SQL text depends on how many ids there are.
     */
    public override fun execute(): SqlCursor {
      val batch_idIndexes = createArguments(count = batch_id.size)
      // The total parameter count, ids plus limit and offset, must match the positions bound in
      // the block.
      return driver.executeQuery(null, """
          |SELECT batch_id, batch_device_id, batch_sync_configuration_type, merlin_sample_data, merlin_sample_id
          |FROM batch
          |LEFT JOIN merlin_batch ON batch.batch_id = merlin_batch.merlin_batch_fk_batch_id
          |LEFT JOIN merlin_sample ON batch.batch_id = merlin_sample.merlin_sample_fk_batch_id
          |WHERE batch.batch_id IN $batch_idIndexes
          |ORDER BY merlin_sample.merlin_sample_id
          |LIMIT ? OFFSET ?
          """.trimMargin(), batch_id.size + 2) {
            // Positions 1 through batch_id.size take the ids.
            batch_id.forEachIndexed { index, batch_id_ ->
              bindLong(index + 1, batch_id_)
            }
            // Limit at batch_id.size + 1 and offset at batch_id.size + 2; for two ids these are 3
            // and 4.
            bindLong(batch_id.size + 1, limit)
            bindLong(batch_id.size + 2, offset)
          }
    }

    public override fun toString(): String = "batch.sq:selectMerlinBinariesByBatchIds"
  }

  /**
   * Backs selectMerlinHourSampleCountByBatchId.
   */
  private inner class SelectMerlinHourSampleCountByBatchIdQuery<out T : Any>(
    val batchId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectMerlinHourSampleCountByBatchId, mapper) {
    /**
     * count over merlin_sample_id with LEFT JOINs, so a batch without samples counts 0.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-884983948, """
    |SELECT count(merlin_sample_id) AS hour_sample_count
    |FROM batch
    |LEFT JOIN merlin_batch ON batch.batch_id = merlin_batch.merlin_batch_fk_batch_id
    |LEFT JOIN merlin_sample ON batch.batch_id = merlin_sample.merlin_sample_fk_batch_id
    |WHERE batch.batch_id = ?
    |ORDER BY merlin_sample.merlin_sample_id
    """.trimMargin(), 1) {
      bindLong(1, batchId)
    }

    public override fun toString(): String = "batch.sq:selectMerlinHourSampleCountByBatchId"
  }

  /**
   * Backs both selectTernBinariesByDeviceId overloads.
   */
  private inner class SelectTernBinariesByDeviceIdQuery<out T : Any>(
    val deviceId: DeviceId,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectTernBinariesByDeviceId, mapper) {
    /**
     * Rows are ordered only by batch_id, and LIMIT and OFFSET apply to the joined batch-and-sample
     * rows.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(1511203028, """
    |SELECT *
    |FROM batch
    |LEFT JOIN tern_sample ON batch.batch_id = tern_sample.tern_sample_fk_batch_id
    |WHERE batch.batch_device_id = ?
    |ORDER BY batch.batch_id
    |LIMIT ? OFFSET ?
    """.trimMargin(), 3) {
      // The encoded device id goes first, then limit and offset at positions 2 and 3.
      bindString(1, database.batchAdapter.batch_device_idAdapter.encode(deviceId))
      bindLong(2, limit)
      bindLong(3, offset)
    }

    public override fun toString(): String = "batch.sq:selectTernBinariesByDeviceId"
  }

  /**
   * Backs both selectRavenBinariesByDeviceId overloads.
   */
  private inner class SelectRavenBinariesByDeviceIdQuery<out T : Any>(
    val deviceId: DeviceId,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectRavenBinariesByDeviceId, mapper) {
    /**
     * SELECT * yields the batch columns followed by the raven_sample columns, which the mapper
     * reads at indexes 5–7.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-1130643401, """
    |SELECT *
    |FROM batch
    |LEFT JOIN raven_sample ON batch.batch_id = raven_sample.raven_sample_fk_batch_id
    |WHERE batch.batch_device_id = ?
    |ORDER BY batch.batch_id
    |LIMIT ? OFFSET ?
    """.trimMargin(), 3) {
      // Binding order: device id text, limit, offset.
      bindString(1, database.batchAdapter.batch_device_idAdapter.encode(deviceId))
      bindLong(2, limit)
      bindLong(3, offset)
    }

    public override fun toString(): String = "batch.sq:selectRavenBinariesByDeviceId"
  }

  /**
   * Backs both selectGen1BatchesByDeviceId overloads.
   */
  private inner class SelectGen1BatchesByDeviceIdQuery<out T : Any>(
    val deviceId: DeviceId,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectGen1BatchesByDeviceId, mapper) {
    /**
     * The explicit seven-column list matches the mapper positions 0–6.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-91665937, """
    |SELECT batch_id, batch_device_id, gen1_batch_data_set_info, batch_fw_versions_data, batch_synced_at, gen1_batch_sample_data, gen1_battery_status
    |FROM batch
    |LEFT JOIN gen1_batch ON batch.batch_id = gen1_batch.gen1_batch_fk_batch_id
    |WHERE batch.batch_device_id = ?
    """.trimMargin(), 1) {
      bindString(1, database.batchAdapter.batch_device_idAdapter.encode(deviceId))
    }

    public override fun toString(): String = "batch.sq:selectGen1BatchesByDeviceId"
  }

  /**
   * Backs both selectGen1BinariesByBatchIds overloads.
   */
  private inner class SelectGen1BinariesByBatchIdsQuery<out T : Any>(
    val batch_id: Collection<Long>,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectGen1BinariesByBatchIds, mapper) {
    public override fun execute(): SqlCursor {
      // One placeholder per id, built on each execute.
      val batch_idIndexes = createArguments(count = batch_id.size)
      // Parameter count is ids plus two; for a single id, position 1 holds the id, 2 the limit and
      // 3 the offset.
      return driver.executeQuery(null, """
          |SELECT batch_id, batch_device_id, batch_sync_configuration_type, gen1_batch_sample_data
          |FROM batch
          |LEFT JOIN gen1_batch ON batch.batch_id = gen1_batch.gen1_batch_fk_batch_id
          |WHERE batch.batch_id IN $batch_idIndexes
          |LIMIT ? OFFSET ?
          """.trimMargin(), batch_id.size + 2) {
            // Each id is bound at its index + 1.
            batch_id.forEachIndexed { index, batch_id_ ->
              bindLong(index + 1, batch_id_)
            }
            // limit and offset follow directly after the ids, as the SQL expects.
            bindLong(batch_id.size + 1, limit)
            bindLong(batch_id.size + 2, offset)
          }
    }

    public override fun toString(): String = "batch.sq:selectGen1BinariesByBatchIds"
  }
}
