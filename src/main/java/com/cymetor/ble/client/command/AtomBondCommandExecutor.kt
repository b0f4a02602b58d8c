/*
 * Runs named commands over an AtomBleConnection through ConnectionManager, but only once the
 * connected instrument is bonded. Each command is passed to executeCommand with the serial number,
 * a "command" log argument and the retry flag. Inside the connection block, the bond state of the
 * connection's MAC address decides between running the command and returning an
 * InstrumentNotBonded failure.
 */
package com.cymetor.ble.client.command

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.BondInteractor
import com.cymetor.ble.client.api.bond.BondingMethod
import com.cymetor.ble.client.model.BondState
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.Logger

internal class AtomBondCommandExecutor constructor(
    private val connectionManager: ConnectionManager,
    private val serialNumber: Long,
    private val logger: Logger,
    private val bondInteractor: BondInteractor,
    private val bondingMethod: BondingMethod,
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
            // The bond state is read inside the block for the live connection's MAC address, so it
            // is checked each time the block is run.
            val bondState = bondInteractor.getBondState(it.macAddress)
            if (bondState != BondState.BONDED) {
                // Any state other than BONDED stops the command from running at all. The failure
                // carries the configured bondingMethod so that callers can see how bonding is
                // expected to happen.
                return@executeCommand CommandResult.Failure(CommandError.InstrumentNotBonded(bondingMethod))
            }
            // The command always receives true as its Boolean argument here, whereas the
            // non-bonding executor passes its needsEncryption setting.
            CommandResult.Success(command(it, true))
        }
}
