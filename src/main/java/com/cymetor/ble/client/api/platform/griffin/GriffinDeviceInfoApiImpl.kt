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

class GriffinDeviceInfoApiImpl(private val commandExecutor: Gen2CommandExecutor) :
    BleSelfCheckApi, BleFirmwareVersionsApi {
    override suspend fun selfCheck(): CommandResult<SelfCheck> =
        commandExecutor.execute(
            commandName = "selfCheck",
        ) { conn ->
            val logArgs = getDefaultLogArgs(conn, conn.serialNumber)
            // These reads happen before the self-check write, and their results are folded into
            // the SelfCheck. A failed id or model read yields an empty array instead of aborting.
            val deviceId = conn.getDeviceId(logArgs)
            val bleVersion = conn.getBleFirmwareVersion()
            val modelInfo = conn.getModelInfo(logArgs)
            // Depends on bleVersion from above, which decides whether the SUB1 request is written
            // at all.
            val sub1Version = conn.getSub1Version(bleVersion, logArgs)

            val request = byteArrayOf(GriffinBleCommand.SELF_CHECK).asBleRequest()

            val response = conn.writeableControlPoint.write(request)

            composeSelfCheck(
                request = GriffinBleCommand.SELF_CHECK,
                bleResponse = response,
                serialNumber = conn.serialNumber,
                macAddress = conn.macAddress,
                deviceId = deviceId,
                modelInfo = modelInfo,
                bleVersion = bleVersion,
                sub1Version = sub1Version,
                logger = logger,
                logArgs = logArgs,
            )
        }

    override suspend fun getFirmwareVersions(): CommandResult<List<FirmwareVersion>> =
        commandExecutor.execute(
            commandName = "getFirmwareVersion",
        ) {
            // Reuses selfCheck, so firmware versions come from the same sequence of reads and
            // writes.
            when (val selfCheck = selfCheck()) {
                is CommandResult.Success ->
                    selfCheck.result.firmwareVersions

                is CommandResult.Failure -> {
                    logger.error(
                        LogMessage(
                            message = "Unable to execute self check command.",
                            logArgs = listOf(LogArg("ble_response", selfCheck)),
                        ),
                    )
                    // error() throws IllegalStateException carrying the failure text, so this
                    // block never returns a value on failure.
                    error(selfCheck.error.toString())
                }
            }
        }
}
