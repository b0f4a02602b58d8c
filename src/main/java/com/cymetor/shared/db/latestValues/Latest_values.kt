/*
 * Holds one row of the latest-values table: a device id, the time it was read, and eight sensor
 * readings, any of which may be null.
 */
package com.cymetor.shared.db.latestValues

import com.cymetor.shared.domain.model.DeviceId
import com.squareup.sqldelight.ColumnAdapter

data class Latest_values(
    val latest_values_device_id: DeviceId,
    val latest_values_read_at_timestamp: Long,
    val latest_values_radon: Double?,
    val latest_values_co2: Double?,
    val latest_values_voc: Double?,
    val latest_values_humidity: Double?,
    val latest_values_temperature: Double?,
    val latest_values_pressure: Double?,
    val latest_values_noise: Double?,
    val latest_values_light: Double?
) {
    /**
     * Prints one field per line. trimMargin strips everything up to each bar and drops the blank
     * first and last lines, so the text starts with "Latest_values [".
     */
    override fun toString(): String = """
  |Latest_values [
  |  latest_values_device_id: $latest_values_device_id
  |  latest_values_read_at_timestamp: $latest_values_read_at_timestamp
  |  latest_values_radon: $latest_values_radon
  |  latest_values_co2: $latest_values_co2
  |  latest_values_voc: $latest_values_voc
  |  latest_values_humidity: $latest_values_humidity
  |  latest_values_temperature: $latest_values_temperature
  |  latest_values_pressure: $latest_values_pressure
  |  latest_values_noise: $latest_values_noise
  |  latest_values_light: $latest_values_light
  |]
  """.trimMargin()

    /**
     * This is handed to the database factory so that the device id column can be converted between
     * DeviceId and its stored String.
     */
    class Adapter(
        val latest_values_device_idAdapter: ColumnAdapter<DeviceId, String>
    )
}
