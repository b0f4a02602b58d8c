/*
 * Reads a Raven device's signal strength by calling readConnectivityMonitoring on the connection
 * inside the command executor, which returns the outcome as a CommandResult holding an Int.
 */
package com.cymetor.ble.client.api.platform.raven

import com.cymetor.ble.client.api.SignalStrengthApi
import com.cymetor.ble.client.api.atom.ConnectivityApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.Logger

internal class RavenSignalStrengthApiImpl(
    private val logger: Logger,
    private val commandExecutor: AtomCommandExecutor
) : SignalStrengthApi, ConnectivityApi {

    override suspend fun getSignalStrength(): CommandResult<Int> = commandExecutor.execute("ReadSignalStrength") { connection, _ ->
        connection.readConnectivityMonitoring(false, logger)
    }

}
