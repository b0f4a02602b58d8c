/*
 * Fetches two firmware versions over one Gen1 connection in a single executor call. The MSP
 * version comes from the reply to a name-and-version request written to a read-back control point.
 * The BLE version is read from its own control point. Either helper logs an error response and
 * throws, so no partial list is returned.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen1CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.rxandroidble.Gen1BleConnection
import com.cymetor.ble.model.BleRequest
import com.cymetor.ble.model.asBleRequest
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.parse.gen1.NameAndVersionParser
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

internal class Gen1BleFirmwareVersionsApiImpl(
    private val logger: Logger,
    private val commandExecutor: Gen1CommandExecutor
) :
    BleFirmwareVersionsApi {
    override suspend fun getFirmwareVersions(): CommandResult<List<FirmwareVersion>> {
        return commandExecutor.execute("getFirmwareVersions") { connection ->
            val request = Gen1BleCommand.getNameAndVersion.asBleRequest()
            // Arguments run left to right, so the BLE read happens only after the MSP write
            // succeeds; the list order is MSP, then BLE.
            listOf(connection.getMsp(request), connection.getGen1BleFirmwareVersion())
        }
    }

    private suspend fun Gen1BleConnection.getGen1BleFirmwareVersion(): FirmwareVersion {
        return when (val result = getBleFirmwareVersionControlPoint().read()) {
            is BleResponse.Error -> {
                logger.error(
                    LogMessage(
                        "Unable to execute get firmware versions command.",
                        listOf(LogArg("result", result))
                    )
                )
                // error() throws IllegalStateException carrying the error's text, which ends the
                // whole request.
                error(result.error.toString())
            }
            is BleResponse.Success -> {
                NameAndVersionParser.parseBle(result.result)
            }
        }
    }

    private suspend fun Gen1BleConnection.getMsp(request: BleRequest): FirmwareVersion {
        return when (val writeResult = getReadBackWriteableControlPoint().write(request)) {
            is BleResponse.Error -> {
                logger.error(
                    LogMessage(
                        "Unable to execute get firmware versions command.",
                        listOf(LogArg("result", writeResult))
                    )
                )
                error(writeResult.error.toString())
            }
            is BleResponse.Success -> {
                // This reply is parsed with parse, not parseBle as on the read path, and only
                // mspFirmwareVersion is kept.
                NameAndVersionParser.parse(writeResult.result).mspFirmwareVersion
            }
        }
    }
}
