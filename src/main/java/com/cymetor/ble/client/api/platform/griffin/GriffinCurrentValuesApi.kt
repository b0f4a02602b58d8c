/*
 * Reads current values on Griffin devices. It runs one command through the Gen2CommandExecutor,
 * reads the latest-values control point on the supplied connection, and decodes a successful reply
 * with the Griffin CurrentValuesParser.
 */
package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.client.api.BleCurrentValuesApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.SensorType
import com.cymetor.ble.parse.griffin.CurrentValuesParser
import com.cymetor.lib.logging.Logger
import kotlinx.datetime.Clock

private val logger: Logger = Logger("GriffinCurrentValuesApi")

/**
 * Implementation of [BleCurrentValuesApi] by using Griffin GATT interface.
 */
class GriffinCurrentValuesApi(private val commandExecutor: Gen2CommandExecutor): BleCurrentValuesApi {

    // The block's value is the parsed map, and the executor wraps it in the CommandResult.
    override suspend fun readCurrentValues(): CommandResult<Map<SensorType, Float?>> =
        commandExecutor.execute("currentValues") { connection ->
            logger.info("readCurrentValues", mapOf("time" to Clock.System.now()))

            val response = connection.latestValuesControlPoint.read()

            // An error response is thrown, not returned, so no partial map comes out of this
            // block.
            when (response) {
                is BleResponse.Success -> CurrentValuesParser.parse(response.result)
                is BleResponse.Error -> throw IllegalStateException(response.error.toString())
            }
        }

}
