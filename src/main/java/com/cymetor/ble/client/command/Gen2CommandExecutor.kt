/*
 * Declares the Gen2 command contract and a factory that builds the internal implementation with a
 * default logger name. Unlike the Gen1 executor, callers may turn off retry on disconnect, which
 * is on by default.
 */
package com.cymetor.ble.client.command

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.rxandroidble.Gen2BleConnection
import com.cymetor.lib.logging.Logger

interface Gen2CommandExecutor {

    companion object {

        internal fun create(
                connectionManager: ConnectionManager,
                serialNumber: Long,
                logger: Logger = Logger("Gen2CommandExecutor"),
        ): Gen2CommandExecutor = Gen2CommandExecutorImpl(
                connectionManager,
                serialNumber,
                logger,
        )
    }

    suspend fun <R> execute(
            name: String,
            shouldRetryOnDisconnect: Boolean = true,
            command: suspend (Gen2BleConnection) -> R,
    ): CommandResult<R>
}
