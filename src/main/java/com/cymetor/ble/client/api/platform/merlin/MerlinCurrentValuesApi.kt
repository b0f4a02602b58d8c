/*
 * Reads current values on Merlin devices. It uses the same executor-and-control-point flow as the
 * Griffin version, but decodes the reply with the Merlin CurrentValuesParser.
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.ble.client.api.BleCurrentValuesApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.SensorType
import com.cymetor.ble.parse.merlin.CurrentValuesParser
import com.cymetor.lib.logging.Logger
import kotlinx.datetime.Clock

private val logger: Logger = Logger("MerlinCurrentValuesApi")

/**
 * Merlin representation of Current values read operation
 */
class MerlinCurrentValuesApi(private val commandExecutor: Gen2CommandExecutor): BleCurrentValuesApi {

    // Runs under the label "currentValues", and the parsed map becomes the block's result.
    override suspend fun readCurrentValues(): CommandResult<Map<SensorType, Float?>> =
        commandExecutor.execute("currentValues") { connection ->
            logger.info("readCurrentValues", mapOf("time" to Clock.System.now()))

            val response = connection.latestValuesControlPoint.read()

            // A BleResponse.Error turns into an IllegalStateException carrying the error text, and
            // the exception leaves the executor block.
            when (response) {
                is BleResponse.Success -> CurrentValuesParser.parse(response.result)
                is BleResponse.Error -> throw IllegalStateException(response.error.toString())
            }
        }

}
