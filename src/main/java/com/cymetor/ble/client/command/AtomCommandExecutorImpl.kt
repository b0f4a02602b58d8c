/*
 * Executes commands through ConnectionManager without any bond check. Each command's return value
 * is wrapped in Success, and the fixed needsEncryption flag is handed to every command.
 */
package com.cymetor.ble.client.command

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.Logger

internal class AtomCommandExecutorImpl(
    private val connectionManager: ConnectionManager,
    private val serialNumber: Long,
    private val logger: Logger,
    val needsEncryption: Boolean
) : AtomCommandExecutor {

    override suspend fun <R> execute(
        name: String,
        shouldRetryOnDisconnect: Boolean,
        command: suspend (AtomBleConnection, Boolean) -> R
    ): CommandResult<R> =
        connectionManager.executeCommand(
            bleConnectionType = AtomBleConnection::class,
            serialNumber = serialNumber,
            logger = logger,
            logArgs = listOf(LogArg("command", name)),
            shouldRetryOnDisconnect = shouldRetryOnDisconnect
        ) {
            // This block never builds a Failure itself, so any failure comes from executeCommand.
            // needsEncryption is the same for every call made through this instance.
            CommandResult.Success(command(it, needsEncryption))
        }
}
