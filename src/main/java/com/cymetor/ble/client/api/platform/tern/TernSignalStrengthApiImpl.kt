/*
 * Reads the connected device's signal strength by running one command through the Atom executor,
 * which hands the connection to the block and returns the reading as a CommandResult of an
 * integer.
 */
package com.cymetor.ble.client.api.platform.tern

import com.cymetor.ble.client.api.SignalStrengthApi
import com.cymetor.ble.client.api.atom.ConnectivityApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.Logger

class TernSignalStrengthApiImpl(
    private val logger: Logger,
    private val commandExecutor: AtomCommandExecutor
) : SignalStrengthApi, ConnectivityApi {
    override suspend fun getSignalStrength(): CommandResult<Int> =
        commandExecutor.execute("ReadSignalStrength") { connection, _ ->
            connection.readConnectivityMonitoring(false, logger)
        }
}
