package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.client.api.BleDeviceTimeApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.getDefaultLogArgs
import com.cymetor.ble.model.SetTimeResult
import com.cymetor.ble.model.asBleRequest
import com.cymetor.ble.parse.griffin.parseGetTime
import com.cymetor.ble.parse.griffin.parseSetTime
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import kotlinx.datetime.Instant

private val logger = Logger("GriffinDeviceTimeApiImpl")

/**
 * Reads and writes the device time through the ASRACP control point. A time that is unset or
 * before EARLIEST_TIME reads as null.
 */
class GriffinDeviceTimeApiImpl(
    private val commandExecutor: Gen2CommandExecutor,
) : BleDeviceTimeApi {

    // A failed read throws inside the command, so it is returned as Failure rather than as an
    // unset time.
    override suspend fun getCurrentTime(): CommandResult<Instant?> = commandExecutor.execute("getCurrentTime") { connection ->
        when (val response = connection.writeableControlPoint.write(GriffinBleCommand.getReadCurrentTimeByteArray.asBleRequest())) {
            is BleResponse.Error -> error(response.error)
            is BleResponse.Success -> parseGetTime(response.result)
        }
    }

    override suspend fun setTime(instant: Instant): CommandResult<SetTimeResult> = commandExecutor.execute("setTime") { connection ->
        val defaultLogArgs = connection.getDefaultLogArgs(connection.serialNumber)

        // Only whole epoch seconds are sent, so the sub-second part of the instant is dropped.
        when (val response = connection.writeableControlPoint.write(GriffinBleCommand.setCurrentTimeByteArray(instant.epochSeconds).asBleRequest())) {
            is BleResponse.Error -> {
                logger.error(LogMessage("Set time failure.", defaultLogArgs + mapOf("ble_res" to response)))
                SetTimeResult.Failure(response.error)
            }
            is BleResponse.Success -> {
                // The reply must be a valid set-time response, or parseSetTime throws.
                parseSetTime(response.result)
                logger.info(LogMessage("Set time successful.", defaultLogArgs + mapOf("ble_res" to response)))
                SetTimeResult.Success
            }
        }
    }

    // Writes the time only when the device reports no current time.
    override suspend fun setTimeIfNecessary(now: Instant): CommandResult<SetTimeResult> = when (val currentTimeResult = getCurrentTime()) {
        is CommandResult.Failure -> CommandResult.Failure(currentTimeResult.error)
        is CommandResult.Success -> if (currentTimeResult.result != null) {
            CommandResult.Success(SetTimeResult.Success)
        } else {
            setTime(now)
        }
    }
}
