/*
 * Reads and sets a Merlin device's clock over BLE. Reading goes through the self-check call: its
 * CURRENT_TIME meta entry, when it is a Long, is taken as epoch seconds and turned into an
 * Instant, while self-check failures pass through with their error. Setting runs inside a named
 * executor call, writes a command built from epoch seconds to the connection's writeable control
 * point, logs the response and maps it to a SetTimeResult. The conditional setter chains the two,
 * reading before it writes.
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.ble.client.api.BleDeviceTimeApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.getDefaultLogArgs
import com.cymetor.ble.model.SelfCheck
import com.cymetor.ble.model.SelfCheckProperty
import com.cymetor.ble.model.SetTimeResult
import com.cymetor.ble.model.asBleRequest
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import kotlinx.datetime.Instant

private val logger = Logger("MerlinDeviceTimeApiImpl")

class MerlinDeviceTimeApiImpl(
    private val commandExecutor: Gen2CommandExecutor,
    private val selfCheckApi: BleSelfCheckApi,
) : BleDeviceTimeApi {
    // A missing or non-Long entry gives Success(null), not Failure, so callers see "no time"
    // rather than an error.
    private suspend fun getTimeInSeconds(): CommandResult<Long?> = when (val selfCheckResult = selfCheckApi.selfCheck()) {
        is CommandResult.Failure -> CommandResult.Failure(error = selfCheckResult.error)
        is CommandResult.Success -> CommandResult.Success(selfCheckResult.result.metaInfo[SelfCheckProperty.CURRENT_TIME] as? Long)
    }

    override suspend fun getCurrentTime(): CommandResult<Instant?> = when (val currentTimeResult = getTimeInSeconds()) {
        is CommandResult.Failure -> CommandResult.Failure(error = currentTimeResult.error)
        is CommandResult.Success -> CommandResult.Success(result = currentTimeResult.result?.toLong()?.let { Instant.fromEpochSeconds(it) })
    }

    override suspend fun setTime(instant: Instant): CommandResult<SetTimeResult> = commandExecutor.execute(name = "setTime") { connection ->
        val defaultLogArgs = connection.getDefaultLogArgs(connection.serialNumber)

        // Only whole epoch seconds are sent, so any sub-second part of the instant is dropped.
        when (val setTimeResult = connection.writeableControlPoint.write(MerlinBleCommand.setCurrentTimeByteArray(instant.epochSeconds).asBleRequest())) {
            is BleResponse.Error -> {
                logger.error(message = LogMessage(message = "Set time failure.", args = defaultLogArgs + mapOf("ble_res" to setTimeResult)))
                SetTimeResult.Failure(throwable = setTimeResult.error)
            }
            is BleResponse.Success -> {
                logger.info(message = LogMessage(message = "Set time successful.", args = defaultLogArgs + mapOf("ble_res" to setTimeResult)))
                SetTimeResult.Success
            }
        }
    }

    // Writes the time only when the device reports no current time.
    override suspend fun setTimeIfNecessary(now: Instant): CommandResult<SetTimeResult> = when (val currentTimeResult = getCurrentTime()) {
        is CommandResult.Failure -> CommandResult.Failure(error = currentTimeResult.error)
        is CommandResult.Success -> if (currentTimeResult.result != null) {
            // Any reported time counts as set, with no comparison against now.
            CommandResult.Success(SetTimeResult.Success)
        } else {
            // A failed read returns before this point, so it never leads to a write.
            setTime(instant = now)
        }
    }
}
