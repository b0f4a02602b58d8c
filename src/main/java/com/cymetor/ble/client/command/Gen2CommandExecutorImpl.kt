/*
 * Runs a named Gen2 command through the connection manager for the stored serial number and logs
 * the command name. The lambda's value becomes CommandResult.Success, so any other result comes
 * from the connection manager.
 */
package com.cymetor.ble.client.command

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.rxandroidble.Gen2BleConnection
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.Logger

internal class Gen2CommandExecutorImpl(
        private val connectionManager: ConnectionManager,
        private val serialNumber: Long,
        private val logger: Logger,
) : Gen2CommandExecutor {

    /**
     * The default of true comes from the interface, because Kotlin overrides inherit default
     * argument values and cannot redeclare them.
     */
    override suspend fun <R> execute(
            name: String,
            shouldRetryOnDisconnect: Boolean,
            command: suspend (Gen2BleConnection) -> R,
    ): CommandResult<R> {
        return connectionManager.executeCommand(
                Gen2BleConnection::class,
                serialNumber,
                logger,
                listOf(LogArg("command", name)),
                shouldRetryOnDisconnect,
        ) {
            CommandResult.Success(command(it))
        }
    }

}
