/*
 * Implements self-check and firmware-version queries for a Griffin device over a Gen2 connection.
 * selfCheck runs inside the command executor: it reads the device id and model number, fetches the
 * BLE firmware version, and queries the sub1 version only when that version supports it. It then
 * writes the self-check opcode and hands every piece to composeSelfCheck. getFirmwareVersions
 * reuses selfCheck and returns only its firmware versions. The helper extensions return an empty
 * array or a placeholder version instead of failing, so one failed read does not abort the
 * self-check.
 */
package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.model.getDefaultLogArgs
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.SelfCheck
import com.cymetor.ble.model.asBleRequest
import com.cymetor.ble.parse.griffin.composeSelfCheck
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.ble.VersionComparator
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.rxandroidble.Gen2BleConnection
import com.cymetor.ble.parse.firmware.getSub1VersionFromBleResponse
import com.cymetor.lib.logging.Logger

class GriffinDeviceInfoApiImpl(private val commandExecutor: Gen2CommandExecutor) :
    BleSelfCheckApi, BleFirmwareVersionsApi {
    override suspend fun selfCheck(): CommandResult<SelfCheck> =
        commandExecutor.execute(
            name = "selfCheck",
        ) { conn ->
            val logArgs = conn.getDefaultLogArgs(conn.serialNumber)
            val deviceId = conn.getDeviceId(logArgs)
            val bleVersion = conn.getBleFirmwareVersion()
            val modelInfo = conn.getModelInfo(logArgs)
            // Depends on bleVersion from the line above, because the sub1 query is skipped for BLE
            // firmware older than the earliest supported version.
            val sub1Version = conn.getSub1Version(bleVersion, logArgs)

            val request = byteArrayOf(GriffinBleCommand.SELF_CHECK).asBleRequest()

            // The self-check write comes after all the reads. composeSelfCheck parses its response
            // together with the opcode and the values collected above.
            val response = conn.writeableControlPoint.write(request)

            composeSelfCheck(
                selfCheckCommand = GriffinBleCommand.SELF_CHECK,
                selfCheckResponse = response,
                serialNumber = conn.serialNumber,
                macAddress = conn.macAddress,
                deviceId = deviceId,
                modelId = modelInfo,
                bleChipVersion = bleVersion,
                sub1ChipVersion = sub1Version,
                logger = logger,
                logArgs = logArgs,
            )
        }

    override suspend fun getFirmwareVersions(): CommandResult<List<FirmwareVersion>> =
        commandExecutor.execute(
            name = "getFirmwareVersion",
        ) {
            // Runs a full self-check and keeps only its firmwareVersions. On a failure the result
            // is logged, and error throws an IllegalStateException carrying the failure's error
            // text from inside this executor block.
            when (val selfCheck = selfCheck()) {
                is CommandResult.Success ->
                    selfCheck.result.firmwareVersions

                is CommandResult.Failure -> {
                    logger.error(
                        LogMessage(
                            message = "Unable to execute self check command.",
                            args = listOf(LogArg("ble_response", selfCheck)),
                        ),
                    )
                    error(selfCheck.error.toString())
                }
            }
        }
}

private const val EARLIEST_VERSION_WITH_SUB1_VERSION_VALUE: String = "1.2.1"

/**
 * Check if the given version is eq or newer than [EARLIEST_VERSION_WITH_SUB1_VERSION_VALUE]
 */
private fun hasSub1VersionReadingSupport(bleVersion: String): Boolean =
    !VersionComparator(bleVersion).isOlder(EARLIEST_VERSION_WITH_SUB1_VERSION_VALUE)

/**
 * Reads the system-id characteristic. On an error it logs the response and yields an empty array,
 * so selfCheck continues with an empty device id instead of failing.
 */
internal suspend fun Gen2BleConnection.getDeviceId(logArgs: Map<String, Any>): ByteArray =
    when (val res = systemIdControlPoint.read()) {
        is BleResponse.Success -> {
            res.result
        }

        is BleResponse.Error -> {
            logger.info(
                LogMessage(
                    message = "Retrieved system device id.",
                    args =
                        logArgs + mapOf(
                            "ble_res" to res,
                        ),
                ),
            )

            byteArrayOf()
        }
    }

/**
 * Follows the same pattern as getDeviceId, but for the model-number characteristic: an error read
 * gives an empty array rather than a failure.
 */
internal suspend fun Gen2BleConnection.getModelInfo(logArgs: Map<String, Any>): ByteArray =
    when (val res = modelNumberControlPoint.read()) {
        is BleResponse.Success -> {
            res.result
        }

        is BleResponse.Error -> {
            logger.info(
                LogMessage(
                    message = "Retrieved model number.",
                    args =
                        logArgs + mapOf(
                            "ble_res" to res,
                        ),
                ),
            )
            byteArrayOf()
        }
    }

internal suspend fun Gen2BleConnection.getSub1Version(
    bleChipVersion: String,
    logArgs: Map<String, Any>,
): String {
    // For example, a bleChipVersion of "1.2.0" is older than "1.2.1", so nothing is written and
    // the placeholder "0.0.0" is returned. For "1.2.1" or newer, the fixed sub1 query is sent.
    if (!hasSub1VersionReadingSupport(bleChipVersion)) {
        logger.info(
            LogMessage(
                message = "Reading SUB1 version from External flash is not supported.",
                args =
                    logArgs + mapOf(
                        "ble_version" to bleChipVersion,
                    ),
            ),
        )
        return "0.0.0"
    }

    val request = GriffinBleCommand.getSub1ChipVersionByteArray.asBleRequest()
    val response = this.writeableControlPoint.write(request)

    // Parsing the response into a version string is left to getSub1VersionFromBleResponse, which
    // gets the BLE version, this file's logger and the caller's log arguments.
    return getSub1VersionFromBleResponse(
        response = response,
        bleVersion = bleChipVersion,
        logger = logger,
        logArgs = logArgs,
    )
}

/**
 * Shared by the class and the top-level helpers in this file. It is also passed to
 * composeSelfCheck and getSub1VersionFromBleResponse, so their messages go through this logger.
 */
private val logger = Logger("GriffinDeviceInfoApiImpl")
