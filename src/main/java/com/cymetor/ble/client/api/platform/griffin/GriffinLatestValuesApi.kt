/*
 * Reads the most recent values from a Griffin device through the shared command executor. The
 * latest-values control point is read once; a successful payload goes to LatestValuesParser, and
 * an error response is thrown inside the execute block.
 */
package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.client.api.BleLatestValuesApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.LatestValues
import com.cymetor.ble.parse.griffin.LatestValuesParser
import com.cymetor.lib.logging.Logger
import kotlinx.datetime.Clock

private val logger = Logger("GriffinLatestValuesApi")

internal class GriffinLatestValuesApi(
    private val commandExecutor: Gen2CommandExecutor
) : BleLatestValuesApi {

    override suspend fun readLatestValues(): CommandResult<LatestValues> {
        return commandExecutor.execute("latestValues") {
            logger.info("readLatestValues", mapOf("time" to Clock.System.now()))
            when (val response = it.latestValuesControlPoint.read()) {
                is BleResponse.Success -> {
                    LatestValuesParser.parse(response.result)
                }

                is BleResponse.Error -> {
                    // error() throws IllegalStateException with the response error's text, so no
                    // LatestValues is produced; how the throw surfaces in the CommandResult
                    // depends on the executor.
                    error(response.error)
                }
            }
        }
    }
}
