/*
 * Reads the device's signal strength by running a command named ReadSignalStrength through the
 * executor and returning its CommandResult.
 */
package com.cymetor.ble.client.api.platform.albatross

import com.cymetor.ble.client.api.SignalStrengthApi
import com.cymetor.ble.client.api.atom.ConnectivityApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.Logger

class AlbatrossSignalStrengthApiImpl(
    private val logger: Logger,
    private val commandExecutor: AtomCommandExecutor,
) : SignalStrengthApi, ConnectivityApi {
    /**
     * The lambda uses the connection the executor supplies and ignores its second argument.
     */
    override suspend fun getSignalStrength(): CommandResult<Int> {
        return commandExecutor.execute(
            name = "ReadSignalStrength",
        ) { connection, _ ->
            connection.readConnectivityStats(false, logger)
        }
    }
}
