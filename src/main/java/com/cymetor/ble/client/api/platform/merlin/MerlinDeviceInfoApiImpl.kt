/*
 * Runs the Merlin self-check through one command executor and derives the firmware version list
 * from it. selfCheck first reads and logs the system id, firmware version and model number. It
 * then writes the self-check opcode and parses the reply. getFirmwareVersions simply reuses that
 * result.
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.getDefaultLogArgs
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.SelfCheck
import com.cymetor.ble.model.asBleRequest
import com.cymetor.ble.parse.merlin.parseSelfCheck
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

private val logger = Logger("MerlinDeviceInfoApiImpl")

internal class MerlinDeviceInfoApiImpl(
    private val commandExecutor: Gen2CommandExecutor,
) : BleSelfCheckApi, BleFirmwareVersionsApi {

    // The three reads are only logged. The SelfCheck result comes from parsing the reply to the
    // self-check write, with the opcode handed to parseSelfCheck alongside the serial number and
    // MAC address.
    override suspend fun selfCheck(): CommandResult<SelfCheck> {
        val source = "selfCheck"
        return commandExecutor.execute(source) { connection ->
            val logArgs = connection.getDefaultLogArgs(connection.serialNumber)
            val systemDeviceId = connection.systemIdControlPoint.read()
            logger.info(LogMessage("Retrieved system device id.", logArgs + mapOf("ble_res" to systemDeviceId)))
            val firmwareVersion = connection.getBleFirmwareVersion()
            logger.info(LogMessage("Retrieved firmware version.", logArgs + mapOf("ble_res" to firmwareVersion)))
            val modelNumber = connection.modelNumberControlPoint.read()
            logger.info(LogMessage("Retrieved model number.", logArgs + mapOf("ble_res" to modelNumber)))
            val byteArray = MerlinBleCommand.selfCheckByteArray()
            val result = connection.writeableControlPoint.write(
                byteArray.asBleRequest(),
            )
            when (result) {
                is BleResponse.Error -> {
                    logger.error(LogMessage("Self check failure.", logArgs + mapOf("ble_res" to result)))
                    // Throwing inside the execute block ends the command; the error log already
                    // holds the BleResponse.Error.
                    throw IllegalStateException("Reading self check error.")
                }

                is BleResponse.Success -> {
                    logger.info(LogMessage("Self check successful.", logArgs + mapOf("ble_res" to result)))
                    parseSelfCheck(
                        logger,
                        connection.serialNumber,
                        connection.macAddress,
                        result.result,
                        MerlinBleCommand.SELF_CHECK,
                    )
                }
            }
        }
    }

    // Each call performs a complete self-check on the device, reads included, and keeps only its
    // firmwareVersions.
    override suspend fun getFirmwareVersions(): CommandResult<List<FirmwareVersion>> {
        return when (val result = selfCheck()) {
            is CommandResult.Failure -> {
                // Passes on the self-check error unchanged, in a new Failure of the list type.
                CommandResult.Failure(result.error)
            }

            is CommandResult.Success -> {
                CommandResult.Success(result.result.firmwareVersions)
            }
        }
    }
}
