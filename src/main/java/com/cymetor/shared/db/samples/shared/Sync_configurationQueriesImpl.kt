/*
 * Runs the SQL for the sync_configuration table through a SqlDriver, converting device id, account
 * id and type between domain types and stored strings with the database's column adapters. The
 * read methods return Query objects that register in the selectAll or selectByCompositeKey
 * listener list. Each generic overload takes a mapper over the six columns, and each overload
 * without a mapper uses it to build Sync_configuration rows. The write methods run their
 * statements and then notify both listener lists, so any live query on this table re-executes.
 * Upsert runs an UPDATE first and then an INSERT OR IGNORE, both keyed on device and account.
 */
package com.cymetor.shared.db.samples.shared

import com.cymetor.shared.db.samples.Sync_configuration
import com.cymetor.shared.db.samples.Sync_configurationQueries
import com.cymetor.shared.db.samples.entity.SyncConfigurationTypeEntity
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class Sync_configurationQueriesImpl(
  private val database: SamplesDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), Sync_configurationQueries {
  /**
   * Listeners of every Query made by selectAll. Delete and upsert notify this list so those
   * queries fetch again.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Listeners of every SelectByCompositeKeyQuery, whatever keys it was built with. Writes notify
   * all of them, not only the ones matching the written key.
   */
  internal val selectByCompositeKey: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Reads columns by position 0 to 5 from SELECT *, so it depends on the table's column order
   * matching the mapper's parameter order. The three string columns are decoded through adapters,
   * and a null in any column throws NullPointerException at !!.
   */
  public override fun <T : Any> selectAll(mapper: (
    sync_configuration_device_id: DeviceId,
    sync_configuration_account_id: AccountId,
    sync_configuration_type: SyncConfigurationTypeEntity,
    sync_configuration_start: Long,
    sync_configuration_saved_at: Long,
    sync_configuration_upload_size: Long
  ) -> T): Query<T> = Query(456544065, selectAll, driver, "sync_configuration.sq", "selectAll", """
      |SELECT *
      |FROM sync_configuration
      """.trimMargin()) { cursor ->
    mapper(
      database.sync_configurationAdapter.sync_configuration_device_idAdapter.decode(cursor.getString(0)!!),
      database.sync_configurationAdapter.sync_configuration_account_idAdapter.decode(cursor.getString(1)!!),
      database.sync_configurationAdapter.sync_configuration_typeAdapter.decode(cursor.getString(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  /**
   * Default row shape: each decoded column passes unchanged into a Sync_configuration in the same
   * order.
   */
  public override fun selectAll(): Query<Sync_configuration> = selectAll { sync_configurationDevice_id,
      sync_configurationAccount_id, sync_configurationType, sync_configurationStart, sync_configurationSaved_at,
      sync_configurationUpload_size ->
    Sync_configuration(
      sync_configurationDevice_id,
      sync_configurationAccount_id,
      sync_configurationType,
      sync_configurationStart,
      sync_configurationSaved_at,
      sync_configurationUpload_size
    )
  }

  /**
   * Uses the same positional decoding as selectAll, but the SQL lives in
   * SelectByCompositeKeyQuery, which binds the two keys on every execution.
   */
  public override fun <T : Any> selectByCompositeKey(
    deviceId: DeviceId,
    accountId: AccountId,
    mapper: (
      sync_configuration_device_id: DeviceId,
      sync_configuration_account_id: AccountId,
      sync_configuration_type: SyncConfigurationTypeEntity,
      sync_configuration_start: Long,
      sync_configuration_saved_at: Long,
      sync_configuration_upload_size: Long
    ) -> T
  ): Query<T> = SelectByCompositeKeyQuery(deviceId, accountId) { cursor ->
    mapper(
      database.sync_configurationAdapter.sync_configuration_device_idAdapter.decode(cursor.getString(0)!!),
      database.sync_configurationAdapter.sync_configuration_account_idAdapter.decode(cursor.getString(1)!!),
      database.sync_configurationAdapter.sync_configuration_typeAdapter.decode(cursor.getString(2)!!),
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!
    )
  }

  public override fun selectByCompositeKey(deviceId: DeviceId, accountId: AccountId): Query<Sync_configuration> =
      selectByCompositeKey(deviceId, accountId) { sync_configurationDevice_id, sync_configurationAccount_id,
      sync_configurationType, sync_configurationStart, sync_configurationSaved_at, sync_configurationUpload_size ->
    Sync_configuration(
      sync_configurationDevice_id,
      sync_configurationAccount_id,
      sync_configurationType,
      sync_configurationStart,
      sync_configurationSaved_at,
      sync_configurationUpload_size
    )
  }

  /**
   * Deletes only rows matching both ids. Matching nothing is not an error, and listeners are still
   * notified afterwards.
   */
  public override fun delete(deviceId: DeviceId, accountId: AccountId) {
    driver.execute(-1356145937, """
        |DELETE FROM sync_configuration
        |WHERE sync_configuration_device_id = ? AND sync_configuration_account_id = ?
        """.trimMargin(), 2) {
      bindString(1, database.sync_configurationAdapter.sync_configuration_device_idAdapter.encode(deviceId))
      bindString(2, database.sync_configurationAdapter.sync_configuration_account_idAdapter.encode(accountId))
    }
    // Both read lists are notified because a removed row can change the results of either query.
    notifyQueries(-1356145937) {
      database.sync_configurationQueries.selectAll + database.sync_configurationQueries.selectByCompositeKey
    }
  }

  // Updates an existing row, then inserts one if none exists yet.
  public override fun upsert(
    start: Long,
    type: SyncConfigurationTypeEntity,
    savedAt: Long,
    deviceId: DeviceId,
    accountId: AccountId,
    uploadSize: Long
  ) {
    // The UPDATE does not touch sync_configuration_upload_size, so for a row it matches,
    // uploadSize is not written by this step.
    driver.execute(-945182364, """
        |UPDATE sync_configuration
        |  SET sync_configuration_start = ?,
        |      sync_configuration_type = ?,
        |      sync_configuration_saved_at = ?
        |  WHERE sync_configuration_device_id = ? AND sync_configuration_account_id = ?
        """.trimMargin(), 5) {
      // Binding order follows the placeholders: the three SET values come first, then the two
      // WHERE keys. The INSERT below binds in its own column order instead.
      bindLong(1, start)
      bindString(2, database.sync_configurationAdapter.sync_configuration_typeAdapter.encode(type))
      bindLong(3, savedAt)
      bindString(4, database.sync_configurationAdapter.sync_configuration_device_idAdapter.encode(deviceId))
      bindString(5, database.sync_configurationAdapter.sync_configuration_account_idAdapter.encode(accountId))
    }
    // OR IGNORE makes this insert do nothing instead of failing when it conflicts with a
    // constraint on the table. In that case the row keeps the values the UPDATE gave it. Reversing
    // the two statements would make the UPDATE overwrite a freshly inserted row with the same
    // values, but leave the outcome unchanged.
    driver.execute(-945182363, """
        |INSERT OR IGNORE INTO sync_configuration (sync_configuration_device_id, sync_configuration_account_id, sync_configuration_start, sync_configuration_type, sync_configuration_upload_size, sync_configuration_saved_at)
        |  VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
      bindString(1, database.sync_configurationAdapter.sync_configuration_device_idAdapter.encode(deviceId))
      bindString(2, database.sync_configurationAdapter.sync_configuration_account_idAdapter.encode(accountId))
      bindLong(3, start)
      bindString(4, database.sync_configurationAdapter.sync_configuration_typeAdapter.encode(type))
      bindLong(5, uploadSize)
      bindLong(6, savedAt)
    }
    // Notifies both read lists once, after both statements have run.
    notifyQueries(-859083149) {
      database.sync_configurationQueries.selectAll + database.sync_configurationQueries.selectByCompositeKey
    }
  }

  /**
   * Keeps the key pair so that every execute, including re-runs triggered by notifyQueries, binds
   * this query's deviceId and accountId. It registers in the selectByCompositeKey list through the
   * Query constructor.
   */
  private inner class SelectByCompositeKeyQuery<out T : Any>(
    public val deviceId: DeviceId,
    public val accountId: AccountId,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectByCompositeKey, mapper) {
    public override fun execute(): SqlCursor =
        driver.executeQuery(1751895727, """
    |SELECT *
    |FROM sync_configuration
    |WHERE sync_configuration_device_id = ? AND sync_configuration_account_id = ?
    """.trimMargin(), 2) {
      bindString(1, database.sync_configurationAdapter.sync_configuration_device_idAdapter.encode(deviceId))
      bindString(2, database.sync_configurationAdapter.sync_configuration_account_idAdapter.encode(accountId))
    }

    /**
     * Names the source file and label, which helps tell queries apart when debugging.
     */
    public override fun toString(): String = "sync_configuration.sq:selectByCompositeKey"
  }
}
