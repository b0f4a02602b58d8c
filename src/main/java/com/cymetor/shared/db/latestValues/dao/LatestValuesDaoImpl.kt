/*
 * Maps the LatestValues model onto the latest_values table through the generated queries. Writes
 * flatten the sensor map into eight nullable Double columns keyed by device id. Observe rebuilds
 * the map from each row and emits again after every upsert or delete.
 */
package com.cymetor.shared.db.latestValues.dao

import com.cymetor.shared.db.latestValues.LatestValuesDatabase
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.LatestValues
import com.cymetor.shared.domain.model.SensorType
import com.squareup.sqldelight.runtime.coroutines.mapToList
import com.squareup.sqldelight.runtime.coroutines.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant

class LatestValuesDaoImpl(
    val database: LatestValuesDatabase
) : LatestValuesDao {
    /**
     * Times are stored as whole epoch seconds, so an Instant 1000.9 s after the epoch reads back
     * as 1000 s. Sensor types outside these eight are not stored, and a listed type with no value
     * becomes NULL.
     */
    override fun upsert(latestValues: LatestValues) =
        database.latest_valuesQueries.upsert(
            latestValues.readAtTimestamp.epochSeconds,
            readDouble(latestValues, SensorType.RADON_SHORT_TERM_AVG),
            readDouble(latestValues, SensorType.CO2),
            readDouble(latestValues, SensorType.VOC),
            readDouble(latestValues, SensorType.HUMIDITY),
            readDouble(latestValues, SensorType.TEMP),
            readDouble(latestValues, SensorType.PRESSURE),
            readDouble(latestValues, SensorType.SLA),
            readDouble(latestValues, SensorType.LUX),
            latestValues.deviceId
        )

    /**
     * Widens the Float to Double for a REAL column, giving null when the type has no value.
     */
    private fun readDouble(latestValues: LatestValues, sensorType: SensorType): Double? =
        latestValues.values[sensorType]?.toDouble()

    /**
     * Every rebuilt map holds all eight keys, with null for NULL columns, so a key absent at
     * upsert comes back as a null entry. The column-to-sensor pairing here must match the one in
     * upsert.
     */
    override fun observe(): Flow<List<LatestValues>> =
        database.latest_valuesQueries.selectLatestValues()
            .asFlow()
            .mapToList()
            .map { rows ->
                rows.map { latestValues ->
                    LatestValues(
                        latestValues.latest_values_device_id,
                        Instant.fromEpochSeconds(latestValues.latest_values_read_at_timestamp),
                        mapOf(
                            SensorType.RADON_SHORT_TERM_AVG to latestValues.latest_values_radon?.toFloat(),
                            SensorType.CO2 to latestValues.latest_values_co2?.toFloat(),
                            SensorType.VOC to latestValues.latest_values_voc?.toFloat(),
                            SensorType.HUMIDITY to latestValues.latest_values_humidity?.toFloat(),
                            SensorType.TEMP to latestValues.latest_values_temperature?.toFloat(),
                            SensorType.PRESSURE to latestValues.latest_values_pressure?.toFloat(),
                            SensorType.SLA to latestValues.latest_values_noise?.toFloat(),
                            SensorType.LUX to latestValues.latest_values_light?.toFloat(),
                        )
                    )
                }
            }

    /**
     * One statement removes the rows for all given ids.
     */
    override fun deleteBy(deviceIds: List<DeviceId>) =
        database.latest_valuesQueries.deleteByDeviceIds(
            deviceIds
        )
}
