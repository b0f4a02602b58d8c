package com.cymetor.ble.client.command

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.rxandroidble.Gen1BleConnection
import com.cymetor.lib.logging.Logger

/**
 * Commands return a plain R, and execute hands the outcome back wrapped in a CommandResult.
 */
interface Gen1CommandExecutor {
    /**
     * Execute a command on the device and get the result.
     *
     * @param name name of the command.
     *
     * @param command a suspend function to execute on the device.
     */
    suspend fun <R> execute(
        name: String, command: suspend (connection: Gen1BleConnection) -> R
    ): CommandResult<R>

    companion object {
        /**
         * Create [Gen1CommandExecutor] instance for connection to device with the given [serialNumber].
         *
         * @param serialNumber serial number of the device that we should send commands to.
         * @return [Gen1CommandExecutor] instance that is restricted to the given [serialNumber].
         */
        internal fun create(
            connectionManager: ConnectionManager,
            serialNumber: SerialNumber,
            logger: Logger = Logger("Gen1CommandExecutor")
        ): Gen1CommandExecutor = Gen1CommandExecutorImpl(connectionManager, serialNumber, logger)
    }
}
