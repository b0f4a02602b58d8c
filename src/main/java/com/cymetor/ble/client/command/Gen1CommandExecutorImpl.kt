/*
 * Runs a named command on the Gen1 connection for one serial number through the connection
 * manager. It logs the command name as an argument and always asks for a retry on disconnect,
 * wrapping the command's value in CommandResult.Success.
 */
package com.cymetor.ble.client.command

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.rxandroidble.Gen1BleConnection
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.Logger

internal class Gen1CommandExecutorImpl(
        private val connectionManager: ConnectionManager,
        private val serialNumber: Long,
        private val logger: Logger,
) : Gen1CommandExecutor {

    override suspend fun <R> execute(name: String, command: suspend (Gen1BleConnection) -> R): CommandResult<R> {
        return connectionManager.executeCommand(
                Gen1BleConnection::class,
                serialNumber,
                logger,
                listOf(LogArg("command", name)),
                shouldRetryOnDisconnect = true,
        ) {
            CommandResult.Success(command(it))
        }
    }

}
