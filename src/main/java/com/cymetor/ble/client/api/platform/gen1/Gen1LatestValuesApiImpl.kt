/*
 * Reads the latest radon short-term average, temperature and humidity within one executor command
 * on a single connection, and assembles the parsed values into a map keyed by SensorType. The
 * three reads run in that order, and an error on any read throws from getByteArray, so the reads
 * after it are skipped.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.client.api.BleLatestValuesApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen1CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.LatestValues
import com.cymetor.ble.client.model.SensorType
import com.cymetor.ble.parse.gen1.LatestValuesParser

class Gen1LatestValuesApiImpl(
    private val commandExecutor: Gen1CommandExecutor
) : BleLatestValuesApi {

    override suspend fun readLatestValues(): CommandResult<LatestValues> =
        commandExecutor.execute(
            name = "readLatestValues",
        ) { connection ->
            val radon = LatestValuesParser.parseRadonShortTermAverage(
                getByteArray(connection.getCurrentRadonShortTermControlPoint().read())
            )

            val temp = LatestValuesParser.parseTemperature(
                getByteArray(connection.getCurrentTemperatureControlPoint().read())
            )

            val humidity = LatestValuesParser.parseHumidity(
                getByteArray(connection.getCurrentHumidityControlPoint().read())
            )

            // Entries whose parser returned null are dropped, so the map holds zero to three
            // values; for example, a null humidity leaves only radon and temperature.
            LatestValues.Gen2(
                sensorValues = mapOf(
                    SensorType.RADON_24H_AVG to radon,
                    SensorType.TEMPERATURE_CELSIUS to temp,
                    SensorType.HUMIDITY to humidity,
                ).mapNotNull { (type, value) -> value?.let { type to it } }.toMap(),
            )
        }

    /**
     * Unwraps a read result, rethrowing a BLE error so that the whole readLatestValues block fails
     * instead of parsing empty data.
     */
    private fun getByteArray(response: BleResponse): ByteArray {
        return when (response) {
            is BleResponse.Error -> throw response.error
            is BleResponse.Success -> response.result
        }
    }
}
