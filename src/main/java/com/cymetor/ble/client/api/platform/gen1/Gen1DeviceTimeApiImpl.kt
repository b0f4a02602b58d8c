/*
 * Reads and sets a device's clock through its current-sensor-time control point, with each
 * operation run as a named command on a connection from the command executor. setTime encodes the
 * instant to bytes, writes them, and reports success only when the device's response echoes those
 * exact bytes. setTimeIfNecessary first reads the clock through the shared readTime helper and
 * writes `now` only when that read yields null, meaning the device time is not after
 * EARLIEST_TIME. Read and parse errors are logged and rethrown inside the executor block, while
 * write errors come back as SetTimeResult.Failure values.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.client.api.BleDeviceTimeApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen1CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.getDefaultLogArgs
import com.cymetor.ble.model.BleRequest
import com.cymetor.ble.model.SetTimeResult
import com.cymetor.ble.parse.gen1.asByteArray
import com.cymetor.ble.parse.gen1.asInstant
import com.cymetor.ble.parse.griffin.EARLIEST_TIME
import com.cymetor.lib.logging.Logger
import kotlinx.datetime.Instant

class Gen1DeviceTimeApiImpl(
    private val logger: Logger,
    private val commandExecutor: Gen1CommandExecutor
) : BleDeviceTimeApi {

    override suspend fun getCurrentTime(): CommandResult<Instant?> = readTime(
        commandName = "getCurrentTime",
    )

    override suspend fun setTime(instant: Instant): CommandResult<SetTimeResult> =
        commandExecutor.execute("setTime") { connection ->
            val bytes: ByteArray = instant.asByteArray()
            val characteristic = BleRequest(bytes)

            // Serial-number defaults plus the requested instant, reused by every log line in this
            // command so success and failure entries carry the same context.
            val logData = connection.getDefaultLogArgs(connection.serialNumber) + mapOf(
                "instant" to instant.toString(),
                "instant_bytes" to bytes.toString()
            )

            val bleRequestResult: BleResponse =
                connection.getCurrentSensorTimeControlPoint().write(characteristic)

            when (bleRequestResult) {
                is BleResponse.Error -> {
                    logger.error(
                        message = "Unable to set instrument time.",
                        args = logData + mapOf("ble_res" to bleRequestResult)
                    )
                    // A failed write does not throw here; it completes the command with a Failure
                    // value that carries the BLE error.
                    SetTimeResult.Failure(bleRequestResult.error)
                }

                is BleResponse.Success -> {
                    // contentEquals compares element by element, so any difference in length or in
                    // a single byte between the echoed payload and the sent bytes is treated as
                    // the device keeping a different time.
                    if (bleRequestResult.result.contentEquals(bytes)) {
                        logger.info(
                            message = "Successfully set instrument time.",
                            args = logData + mapOf("ble_res" to bleRequestResult)
                        )
                        SetTimeResult.Success
                    } else {
                        logger.error(
                            message = "Successfully sent a request to set time in instrument, but instrument reported a different time",
                            args = logData + mapOf("ble_res" to bleRequestResult)
                        )
                        val bleRequestResultError =
                            Throwable("Successfully sent a request to set time in instrument, but instrument reported a different time")
                        SetTimeResult.Failure(bleRequestResultError)
                    }
                }
            }
        }

    override suspend fun setTimeIfNecessary(now: Instant): CommandResult<SetTimeResult> {
        val deviceTime = readTime("setTimeIfNecessary")
        // Failure is rebuilt rather than returned as is because its result type is Instant? here
        // but SetTimeResult for the caller.
        return when (deviceTime) {
            is CommandResult.Failure -> CommandResult.Failure(deviceTime.error)
            is CommandResult.Success -> {
                // Any readable time after EARLIEST_TIME counts as already set and is never
                // compared with `now`, so a drifted clock is left alone; only a null read triggers
                // setTime, which runs as a second, separate executor command.
                if (deviceTime.result != null) CommandResult.Success(SetTimeResult.Success) else setTime(now)
            }
        }
    }

    /**
     * Maps the raw read to an Instant, or to null when the parsed time is not after EARLIEST_TIME,
     * and shared by getCurrentTime and setTimeIfNecessary under their own command names.
     */
    private suspend fun readTime(commandName: String): CommandResult<Instant?> =
        commandExecutor.execute(commandName) { connection ->
            val logData = connection.getDefaultLogArgs(connection.serialNumber)

            val currentSensorTimeControlPoint =
                connection.getCurrentSensorTimeControlPoint().read()

            when (currentSensorTimeControlPoint) {
                is BleResponse.Error -> {
                    logger.error(
                        message = "Unable to read instrument time.",
                        args = logData + mapOf("ble_res" to currentSensorTimeControlPoint),
                        throwable = currentSensorTimeControlPoint.error
                    )
                    // Throwing rather than returning leaves the failure to be handled by execute,
                    // since this block's result type has no error case.
                    throw currentSensorTimeControlPoint.error
                }

                is BleResponse.Success -> {
                    try {
                        // asInstant may throw on a malformed payload; the catch below logs it and
                        // rethrows the same exception.
                        val deviceTime: Instant = currentSensorTimeControlPoint.result.asInstant()
                        logger.info(
                            message = "Successfully read instrument time.",
                            args = logData + mapOf(
                                "instrument_time" to deviceTime,
                                "ble_res" to currentSensorTimeControlPoint
                            )
                        )
                        // A time not after EARLIEST_TIME is reported as null (treated as unset)
                        if (deviceTime > EARLIEST_TIME) {
                            deviceTime
                        } else {
                            null
                        }
                    } catch (e: Throwable) {
                        logger.error(
                            message = "Unable to parse instrument time.",
                            args = logData + mapOf("ble_res" to currentSensorTimeControlPoint),
                            throwable = e
                        )
                        throw e
                    }
                }
            }
        }
}
