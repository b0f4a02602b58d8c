/*
 * Builds the concrete database over a SqlDriver and defines its schema at version 2. The schema
 * creates the table in its current shape, or, when upgrading from version 1 or below, adds the
 * noise and light columns. The queries object shares this instance's driver and device-id adapter.
 */
package com.cymetor.shared.db.latestValues.shared

import com.cymetor.shared.db.latestValues.LatestValuesDatabase
import com.cymetor.shared.db.latestValues.Latest_values
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

internal class LatestValuesDatabaseImpl(
    driver: SqlDriver,
    internal val latest_valuesAdapter: Latest_values.Adapter,
) : TransacterImpl(driver), LatestValuesDatabase {
    public override val latest_valuesQueries: Latest_valuesQueriesImpl =
            Latest_valuesQueriesImpl(this, driver)

    public object Schema : SqlDriver.Schema {
        public override val version: Int
            get() = 2

        public override fun create(driver: SqlDriver) {
            driver.execute(null, """
                |CREATE TABLE latest_values (
                |    latest_values_device_id TEXT NOT NULL PRIMARY KEY,
                |    latest_values_read_at_timestamp INTEGER NOT NULL,
                |    latest_values_radon REAL,
                |    latest_values_co2 REAL,
                |    latest_values_voc REAL,
                |    latest_values_humidity REAL,
                |    latest_values_temperature REAL,
                |    latest_values_pressure REAL,
                |    latest_values_noise REAL,
                |    latest_values_light REAL
                |)
                """.trimMargin(), 0)
        }

        // Create already includes the two columns added here, so a freshly created database needs
        // no migration step.
        public override fun migrate(
            driver: SqlDriver,
            oldVersion: Int,
            newVersion: Int
        ) {
            // ALTER TABLE appends both columns after the existing ones, so the column order
            // matches create and the positional reads in the queries line up either way.
            if (oldVersion <= 1 && newVersion > 1) {
                driver.execute(null, "ALTER TABLE latest_values ADD COLUMN latest_values_noise REAL", 0)
                driver.execute(null, "ALTER TABLE latest_values ADD COLUMN latest_values_light REAL", 0)
            }
        }
    }
}

/**
 * These extensions on LatestValuesDatabase::class expose the schema and construction while the
 * implementing class stays internal.
 */
public val KClass<LatestValuesDatabase>.schema: SqlDriver.Schema
    get() = LatestValuesDatabaseImpl.Schema

public fun KClass<LatestValuesDatabase>.newInstance(driver: SqlDriver,
    latest_valuesAdapter: Latest_values.Adapter): LatestValuesDatabase =
        LatestValuesDatabaseImpl(driver, latest_valuesAdapter)
