/*
 * Runs the SQL behind the latest_values table: a full-table select, a delete by a set of device
 * ids and a two-statement upsert. Device ids pass through the database's adapter to and from TEXT
 * on every bind and read. Each write ends by notifying the queries held in selectLatestValues, so
 * live flows built on the select re-run and emit the new table contents.
 */
package com.cymetor.shared.db.latestValues.shared

import com.cymetor.shared.db.latestValues.Latest_values
import com.cymetor.shared.db.latestValues.Latest_valuesQueries
import com.cymetor.shared.domain.model.DeviceId
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class Latest_valuesQueriesImpl(
    private val database: LatestValuesDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver), Latest_valuesQueries {
    /**
     * Live Query objects for the select register here, and writes notify this list so they re-run.
     */
    internal val selectLatestValues: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Reads columns by position under SELECT *, relying on the table's column order. Device id and
     * timestamp are NOT NULL, hence the !!, while the sensor columns may yield null.
     */
    public override fun <T : Any> selectLatestValues(mapper: (
        latest_values_device_id: DeviceId,
        latest_values_read_at_timestamp: Long,
        latest_values_radon: Double?,
        latest_values_co2: Double?,
        latest_values_voc: Double?,
        latest_values_humidity: Double?,
        latest_values_temperature: Double?,
        latest_values_pressure: Double?,
        latest_values_noise: Double?,
        latest_values_light: Double?,
    ) -> T): Query<T> = Query(1_241_927_343, selectLatestValues, driver, "latest_values.sq",
            "selectLatestValues", """
    |SELECT *
    |FROM latest_values
  """.trimMargin()) { cursor ->
    mapper(
      database.latest_valuesAdapter.latest_values_device_idAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!,
      cursor.getDouble(2),
      cursor.getDouble(3),
      cursor.getDouble(4),
      cursor.getDouble(5),
      cursor.getDouble(6),
      cursor.getDouble(7),
      cursor.getDouble(8),
      cursor.getDouble(9)
    )
  }

    /**
     * The default mapper packs each row into the generated Latest_values row type.
     */
    public override fun selectLatestValues(): Query<Latest_values> = selectLatestValues { latest_values_device_id, latest_values_read_at_timestamp, latest_values_radon, latest_values_co2, latest_values_voc, latest_values_humidity, latest_values_temperature, latest_values_pressure, latest_values_noise, latest_values_light ->
      Latest_values(
            latest_values_device_id,
            latest_values_read_at_timestamp,
            latest_values_radon,
            latest_values_co2,
            latest_values_voc,
            latest_values_humidity,
            latest_values_temperature,
            latest_values_pressure,
            latest_values_noise,
            latest_values_light
      )
    }

    public override fun deleteByDeviceIds(ids: Collection<DeviceId>) {
        // One placeholder is built per id, so three ids give three ? marks in parentheses, bound
        // at indexes 1 to 3 below.
        val idsIndexes = createArguments(count = ids.size)
        // The null identifier keeps this statement out of the driver's statement cache, since its
        // SQL text changes with the number of ids.
        driver.execute(null, """
    |DELETE FROM latest_values
    |WHERE latest_values_device_id IN $idsIndexes
    """.trimMargin(), ids.size) {
            // SQL parameters are 1-based, hence index + 1.
            ids.forEachIndexed { index, id ->
                bindString(index + 1,
                        database.latest_valuesAdapter.latest_values_device_idAdapter.encode(id))
            }
        }
        notifyQueries(1_479_828_982) { database.latest_valuesQueries.selectLatestValues }
    }

    public override fun upsert(
        readAtTimestamp: Long,
        radon: Double?,
        co2: Double?,
        voc: Double?,
        humidity: Double?,
        temperature: Double?,
        pressure: Double?,
        noise: Double?,
        light: Double?,
        deviceId: DeviceId,
    ) {
        // Updating first overwrites an existing row. When the device has no row yet, it matches
        // nothing and the INSERT below adds one.
        driver.execute(-1_738_636_886, """
        |UPDATE latest_values
        |    SET latest_values_read_at_timestamp = ?,
        |        latest_values_radon = ?,
        |        latest_values_co2 = ?,
        |        latest_values_voc = ?,
        |        latest_values_humidity = ?,
        |        latest_values_temperature = ?,
        |        latest_values_pressure = ?,
        |        latest_values_noise = ?,
        |        latest_values_light = ?
        |    WHERE latest_values_device_id = ?
        """.trimMargin(), 10) {
            bindLong(1, readAtTimestamp)
            bindDouble(2, radon)
            bindDouble(3, co2)
            bindDouble(4, voc)
            bindDouble(5, humidity)
            bindDouble(6, temperature)
            bindDouble(7, pressure)
            bindDouble(8, noise)
            bindDouble(9, light)
            // The device id is bound last here because the WHERE clause follows the nine SET
            // placeholders.
            bindString(10,
                    database.latest_valuesAdapter.latest_values_device_idAdapter.encode(deviceId))
        }
    // INSERT OR IGNORE does nothing when the row already exists, because the device id primary key
    // conflicts, so each call leaves exactly one row for the device.
    driver.execute(-1_738_636_885, """
        |INSERT OR IGNORE INTO latest_values(
        |        latest_values_device_id,
        |        latest_values_read_at_timestamp,
        |        latest_values_radon,
        |        latest_values_co2,
        |        latest_values_voc,
        |        latest_values_humidity,
        |        latest_values_temperature,
        |        latest_values_pressure,
        |        latest_values_noise,
        |        latest_values_light
        |    ) VALUES (
        |        ?,
        |        ?,
        |        ?,
        |        ?,
        |        ?,
        |        ?,
        |        ?,
        |        ?,
        |        ?,
        |        ?
        |    )
        """.trimMargin(), 10) {
            // Here the id is bound first, matching the column list order.
            bindString(1,
                database.latest_valuesAdapter.latest_values_device_idAdapter.encode(deviceId))
            bindLong(2, readAtTimestamp)
            bindDouble(3, radon)
            bindDouble(4, co2)
            bindDouble(5, voc)
            bindDouble(6, humidity)
            bindDouble(7, temperature)
            bindDouble(8, pressure)
            bindDouble(9, noise)
            bindDouble(10, light)
        }
        // A single notification follows both statements, so observers are notified once per
        // upsert.
        notifyQueries(1_397_071_929) {
        database.latest_valuesQueries.selectLatestValues }
    }
}
