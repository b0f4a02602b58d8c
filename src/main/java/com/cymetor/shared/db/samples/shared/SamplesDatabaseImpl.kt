/*
 * Builds a SQLDelight database object over one SqlDriver, handing each query object this instance
 * and the same driver, and keeps the column adapters for the batch and sync_configuration tables.
 * The nested Schema reports version 6. It either creates the full version-6 layout on an empty
 * database or upgrades an older one through ordered, version-gated steps in migrate. Callers get
 * both the schema and a new instance through the extension functions on the SamplesDatabase class
 * reference.
 */
package com.cymetor.shared.db.samples.shared

import com.cymetor.shared.db.samples.Batch
import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.Sync_configuration
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * The two adapters are stored as internal properties and are not read anywhere in this class
 * itself.
 */
internal class SamplesDatabaseImpl(
  driver: SqlDriver,
  internal val batchAdapter: Batch.Adapter,
  internal val sync_configurationAdapter: Sync_configuration.Adapter
) : TransacterImpl(driver), SamplesDatabase {
  /**
   * Every query object below receives this instance as its transacter and the same driver, so all
   * of them run against one connection source.
   */
  override val batchQueries: BatchQueriesImpl = BatchQueriesImpl(this, driver)

  override val functionsQueries: FunctionsQueriesImpl = FunctionsQueriesImpl(this, driver)

  override val gen1_batchQueries: Gen1_batchQueriesImpl = Gen1_batchQueriesImpl(this, driver)

  override val griffin_batchQueries: Griffin_batchQueriesImpl =
      Griffin_batchQueriesImpl(this, driver)

  override val griffin_sampleQueries: Griffin_sampleQueriesImpl =
      Griffin_sampleQueriesImpl(this, driver)

  override val merlin_batchQueries: Merlin_batchQueriesImpl = Merlin_batchQueriesImpl(this, driver)

  override val merlin_sampleQueries: Merlin_sampleQueriesImpl =
      Merlin_sampleQueriesImpl(this, driver)

  override val raven_sampleQueries: Raven_sampleQueriesImpl = Raven_sampleQueriesImpl(this, driver)

  override val sync_configurationQueries: Sync_configurationQueriesImpl =
      Sync_configurationQueriesImpl(this, driver)

  override val tern_sampleQueries: Tern_sampleQueriesImpl = Tern_sampleQueriesImpl(this, driver)

  object Schema : SqlDriver.Schema {
    // This must stay equal to one more than the highest step in migrate: the last step upgrades
    // from 5, so the version is 6, and a new step needs this number raised with it.
    override val version: Int
      get() = 6

    // Tables are created before the batch table they reference; SQLite accepts a foreign key
    // naming a table that does not exist yet, because references are only checked when rows are
    // written.
    override fun create(driver: SqlDriver): Unit {
      driver.execute(null, """
          |CREATE TABLE raven_sample (
          |    -- This is a transient field, we don't use it; it's just for ordering the SELECTs.
          |    raven_sample_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    raven_sample_fk_batch_id INTEGER NOT NULL,
          |    raven_sample_data BLOB NOT NULL,
          |    FOREIGN KEY(raven_sample_fk_batch_id) REFERENCES batch(batch_id)
          |)
          """.trimMargin(), 0, null)
      // Merlin samples point at merlin_batch rather than batch, so a merlin sample hangs off a
      // merlin_batch row; UNIQUE on the data means storing the same blob twice is rejected as a
      // constraint conflict.
      driver.execute(null, """
          |CREATE TABLE merlin_sample (
          |    -- This is a transient field, we don't use it; it's just for ordering the SELECTs.
          |    merlin_sample_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    merlin_sample_fk_batch_id INTEGER NOT NULL,
          |    merlin_sample_data BLOB NOT NULL UNIQUE,
          |    FOREIGN KEY(merlin_sample_fk_batch_id) REFERENCES merlin_batch(merlin_batch_fk_batch_id)
          |)
          """.trimMargin(), 0, null)
      // The composite primary key allows one row per device and account pair, so saving a second
      // configuration for the same pair conflicts with the first.
      driver.execute(null, """
          |CREATE TABLE sync_configuration (
          |    sync_configuration_device_id TEXT NOT NULL,
          |    sync_configuration_account_id TEXT NOT NULL,
          |    sync_configuration_type TEXT NOT NULL,
          |    sync_configuration_start INTEGER NOT NULL,
          |    sync_configuration_upload_size INTEGER NOT NULL,
          |    sync_configuration_saved_at INTEGER NOT NULL,
          |    PRIMARY KEY (sync_configuration_device_id, sync_configuration_account_id)
          |)
          """.trimMargin(), 0, null)
      // Keying on the batch id allows at most one gen1_batch row per batch row.
      driver.execute(null, """
          |CREATE TABLE gen1_batch (
          |    gen1_batch_fk_batch_id INTEGER NOT NULL PRIMARY KEY,
          |    gen1_batch_data_set_info BLOB NOT NULL,
          |    gen1_batch_sample_data BLOB NOT NULL UNIQUE,
          |    gen1_battery_status BLOB NOT NULL,
          |    FOREIGN KEY(gen1_batch_fk_batch_id) REFERENCES batch(batch_id)
          |)
          """.trimMargin(), 0, null)
      driver.execute(null, """
          |CREATE TABLE griffin_batch (
          |    griffin_batch_fk_batch_id INTEGER NOT NULL PRIMARY KEY,
          |    griffin_batch_data_set_info BLOB NOT NULL,
          |    griffin_batch_sample_count INTEGER NOT NULL,
          |    FOREIGN KEY(griffin_batch_fk_batch_id) REFERENCES batch(batch_id)
          |)
          """.trimMargin(), 0, null)
      driver.execute(null, """
          |CREATE TABLE griffin_sample (
          |    -- This is a transient field, we don't use it; it's just for ordering the SELECTs.
          |    griffin_sample_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    griffin_sample_fk_batch_id INTEGER NOT NULL,
          |    griffin_sample_data BLOB NOT NULL UNIQUE,
          |    FOREIGN KEY(griffin_sample_fk_batch_id) REFERENCES griffin_batch(griffin_batch_fk_batch_id)
          |)
          """.trimMargin(), 0, null)
      driver.execute(null, """
          |CREATE TABLE merlin_batch (
          |    merlin_batch_fk_batch_id INTEGER NOT NULL PRIMARY KEY,
          |    merlin_batch_data_set_info BLOB NOT NULL,
          |    merlin_batch_sample_count INTEGER NOT NULL,
          |    FOREIGN KEY(merlin_batch_fk_batch_id) REFERENCES batch(batch_id)
          |)
          """.trimMargin(), 0, null)
      driver.execute(null, """
          |CREATE TABLE tern_sample (
          |    -- This is a transient field, we don't use it; it's just for ordering the SELECTs.
          |    tern_sample_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
          |    tern_sample_fk_batch_id INTEGER NOT NULL,
          |    tern_sample_data BLOB NOT NULL,
          |    FOREIGN KEY(tern_sample_fk_batch_id) REFERENCES batch(batch_id)
          |)
          """.trimMargin(), 0, null)
      // As INTEGER PRIMARY KEY, batch_id is the rowid; AUTOINCREMENT keeps ids of deleted batches
      // from being handed out again, and inserting NULL assigns the next id.
      driver.execute(null, """
          |CREATE TABLE batch (
          |    batch_id INTEGER PRIMARY KEY AUTOINCREMENT,
          |    batch_device_id TEXT NOT NULL,
          |    batch_sync_configuration_type TEXT NOT NULL,
          |    batch_fw_versions_data BLOB NOT NULL,
          |    batch_synced_at INTEGER NOT NULL
          |)
          """.trimMargin(), 0, null)
      // These indexes cover the foreign-key and device columns that samples and batches are looked
      // up by, so those lookups avoid full table scans.
      driver.execute(null, """
          |CREATE INDEX raven_sample_fk_batch_id ON raven_sample(raven_sample_fk_batch_id)
          """.trimMargin(), 0, null)
      driver.execute(null, """
          |CREATE INDEX merlin_sample_data_fk_batch_id ON merlin_sample(merlin_sample_fk_batch_id)
          """.trimMargin(), 0, null)
      driver.execute(null, """
          |CREATE INDEX configuration_ids ON sync_configuration(sync_configuration_device_id, sync_configuration_account_id)
          """.trimMargin(), 0, null)
      driver.execute(null, """
          |CREATE UNIQUE INDEX gen1_fk_batch_id ON gen1_batch(gen1_batch_fk_batch_id)
          """.trimMargin(), 0, null)
      driver.execute(null, """
          |CREATE UNIQUE INDEX griffin_batch_fk_batch_id ON griffin_batch(griffin_batch_fk_batch_id)
          """.trimMargin(), 0, null)
      driver.execute(null, """
          |CREATE INDEX griffin_sample_data_fk_batch_id ON griffin_sample(griffin_sample_fk_batch_id)
          """.trimMargin(), 0, null)
      driver.execute(null, """
          |CREATE UNIQUE INDEX merlin_batch_fk_batch_id ON merlin_batch(merlin_batch_fk_batch_id)
          """.trimMargin(), 0, null)
      driver.execute(null, """
          |CREATE INDEX tern_sample_fk_batch_id ON tern_sample(tern_sample_fk_batch_id)
          """.trimMargin(), 0, null)
      driver.execute(null, """CREATE INDEX batch_id ON batch(batch_id)""", 0, null)
      driver.execute(null, """
          |CREATE INDEX batch_device_id ON batch(batch_device_id)
          """.trimMargin(), 0, null)
    }

    // Each block runs when the step it covers lies between the two versions: the block guarded by
    // oldVersion <= k upgrades from k to k+1. For example, oldVersion 2 and newVersion 6 skip the
    // first block and run the blocks for 2, 3, 4 and 5 in order, while a downgrade runs nothing.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Int,
      newVersion: Int
    ): Unit {
      if (oldVersion <= 1 && newVersion > 1) {
        // Step 1 to 2 rebuilds the tern index and then discards all tern data.
        driver.execute(null, """
            |DROP INDEX IF EXISTS tern_sample_fk_batch_id
            """.trimMargin(), 0, null)
        driver.execute(null, """
            |CREATE INDEX tern_sample_fk_batch_id ON tern_sample(tern_sample_fk_batch_id)
            """.trimMargin(), 0, null)
        // Batches are deleted before their tern samples because the EXISTS test needs the
        // tern_sample rows to still be present to find them.
        driver.execute(null, """
            |DELETE FROM batch WHERE EXISTS(
            |    SELECT 1 FROM tern_sample WHERE tern_sample.tern_sample_fk_batch_id = batch.batch_id
            |)
            """.trimMargin(), 0, null)
        driver.execute(null, """DELETE FROM tern_sample""", 0, null)
      }
      if (oldVersion <= 2 && newVersion > 2) {
        // Step 2 to 3 adds UNIQUE to griffin_sample_data. ALTER TABLE cannot add a constraint, so
        // the table is rebuilt under a new name and the rows are copied over.
        driver.execute(null, """
            |CREATE TABLE griffin_sample_new (
            |    griffin_sample_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
            |    griffin_sample_fk_batch_id INTEGER NOT NULL,
            |    griffin_sample_data BLOB NOT NULL UNIQUE,
            |    FOREIGN KEY(griffin_sample_fk_batch_id) REFERENCES griffin_batch(griffin_batch_fk_batch_id)
            |)
            """.trimMargin(), 0, null)
        // INSERT OR IGNORE keeps one row per repeated blob and drops the rest instead of aborting
        // the upgrade. Two old rows with identical data become a single row, and the copied ids
        // keep the surviving rows in their order.
        driver.execute(null, """
            |INSERT OR IGNORE INTO griffin_sample_new (griffin_sample_id, griffin_sample_fk_batch_id, griffin_sample_data)
            |SELECT griffin_sample_id, griffin_sample_fk_batch_id, griffin_sample_data
            |FROM griffin_sample
            """.trimMargin(), 0, null)
        // The old table is dropped before the rename so the new table can take its name, and the
        // indexes on the old table are dropped along with it.
        driver.execute(null, """DROP TABLE griffin_sample""", 0, null)
        driver.execute(null, """ALTER TABLE griffin_sample_new RENAME TO griffin_sample""",
            0, null)
        // The same rebuild-copy-rename sequence adds UNIQUE to merlin_sample_data.
        driver.execute(null, """
            |CREATE TABLE merlin_sample_new (
            |    merlin_sample_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
            |    merlin_sample_fk_batch_id INTEGER NOT NULL,
            |    merlin_sample_data BLOB NOT NULL UNIQUE,
            |    FOREIGN KEY(merlin_sample_fk_batch_id) REFERENCES merlin_batch(merlin_batch_fk_batch_id)
            |)
            """.trimMargin(), 0, null)
        driver.execute(null, """
            |INSERT OR IGNORE INTO merlin_sample_new (merlin_sample_id, merlin_sample_fk_batch_id, merlin_sample_data)
            |SELECT merlin_sample_id, merlin_sample_fk_batch_id, merlin_sample_data
            |FROM merlin_sample
            """.trimMargin(), 0, null)
        driver.execute(null, """DROP TABLE merlin_sample""", 0, null)
        driver.execute(null, """ALTER TABLE merlin_sample_new RENAME TO merlin_sample""", 0,
            null)
      }
      if (oldVersion <= 3 && newVersion > 3) {
        // Step 3 to 4 adds gen1_batch without the battery column, which only arrives in step 5 to
        // 6.
        driver.execute(null, """
            |CREATE TABLE gen1_batch (
            |    gen1_batch_fk_batch_id INTEGER NOT NULL PRIMARY KEY,
            |    gen1_batch_data_set_info BLOB NOT NULL,
            |    gen1_batch_sample_data BLOB NOT NULL UNIQUE,
            |    FOREIGN KEY(gen1_batch_fk_batch_id) REFERENCES batch(batch_id)
            |)
            """.trimMargin(), 0, null)
        driver.execute(null, """
            |CREATE UNIQUE INDEX gen1_fk_batch_id ON gen1_batch(gen1_batch_fk_batch_id)
            """.trimMargin(), 0, null)
      }
      if (oldVersion <= 4 && newVersion > 4) {
        // Step 4 to 5 adds raven_sample with the same definition and index that create uses.
        driver.execute(null, """
            |CREATE TABLE raven_sample (
            |    -- This is a transient field, we don't use it; it's just for ordering the SELECTs.
            |    raven_sample_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
            |    raven_sample_fk_batch_id INTEGER NOT NULL,
            |    raven_sample_data BLOB NOT NULL,
            |    FOREIGN KEY(raven_sample_fk_batch_id) REFERENCES batch(batch_id)
            |)
            """.trimMargin(), 0, null)
        driver.execute(null, """
            |CREATE INDEX raven_sample_fk_batch_id ON raven_sample(raven_sample_fk_batch_id)
            """.trimMargin(), 0, null)
      }
      if (oldVersion <= 5 && newVersion > 5) {
        // Step 5 to 6 leaves existing gen1 rows with NULL in the new column; SQLite refuses to add
        // a NOT NULL column without a default value.
        driver.execute(null, """ALTER TABLE gen1_batch ADD COLUMN gen1_battery_status BLOB""",
            0, null)
      }
    }
  }
}
