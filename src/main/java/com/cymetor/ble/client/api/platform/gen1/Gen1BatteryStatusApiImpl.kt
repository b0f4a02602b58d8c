/*
 * Reads battery status through the command executor: the public method passes a named block, and
 * the private overload writes a fixed request to a control point and parses the reply.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.client.api.BatteryStatusApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen1CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.rxandroidble.Gen1BleConnection
import com.cymetor.ble.model.BatteryStatus
import com.cymetor.ble.model.asBleRequest
import com.cymetor.ble.parse.gen1.asBatteryStatus

internal class Gen1BatteryStatusApiImpl(
    private val commandExecutor: Gen1CommandExecutor
) : BatteryStatusApi {

    /**
     * The string labels this operation for the executor.
     */
    override suspend fun getBatteryStatus(): CommandResult<BatteryStatus> =
        commandExecutor.execute("getBatteryStatus") { connection ->
            getBatteryStatus(connection)
        }

    private suspend fun getBatteryStatus(connection: Gen1BleConnection): BatteryStatus {
        val request = Gen1BleCommand.getBatteryStatusByteArray.asBleRequest()
        val readBackWriteableControlPoint = connection.getReadBackWriteableControlPoint()
        val response = readBackWriteableControlPoint.write(request)

        // An Error becomes an IllegalStateException carrying its error text, thrown inside the
        // executor's block; a Success result is parsed into BatteryStatus.
        return when (response) {
            is BleResponse.Error -> throw IllegalStateException(
                "${response.error}"
            )

            is BleResponse.Success -> response.result.asBatteryStatus()
        }
    }
}
