/*
 * Declares the contract for running a named suspend command against an AtomBleConnection with its
 * result wrapped in a CommandResult. The companion factories pick the implementation: one runs
 * commands directly, and the other first requires the instrument to be bonded.
 */
package com.cymetor.ble.client.command

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.BondInteractor
import com.cymetor.ble.client.api.bond.BondingMethod
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

interface AtomCommandExecutor {
    /**
     * Both implementations forward shouldRetryOnDisconnect to ConnectionManager.executeCommand, so
     * the default of true lets a command be retried after a disconnect unless the caller opts out.
     */
    suspend fun <R> execute(
        name: String,
        shouldRetryOnDisconnect: Boolean = true,
        command: suspend (AtomBleConnection, Boolean) -> R
    ): CommandResult<R>

    companion object {

        // The needsEncryption value, false by default, becomes the Boolean passed to every command
        // this executor runs.
        internal fun withoutBonding(
            connectionManager: ConnectionManager,
            serialNumber: Long,
            logger: Logger = Logger("AtomCommandExecutor"),
            needsEncryption: Boolean = false
        ): AtomCommandExecutor = AtomCommandExecutorImpl(
            connectionManager = connectionManager,
            serialNumber = serialNumber,
            logger = logger,
            needsEncryption = needsEncryption
        )

        // Commands from this executor always receive true as their Boolean. They return
        // InstrumentNotBonded instead of running when the device is not bonded.
        internal fun withBonding(
            connectionManager: ConnectionManager,
            serialNumber: Long,
            logger: Logger = Logger("AtomBondCommandExecutor"),
            bondInteractor: BondInteractor,
            bondingMethod: BondingMethod
        ): AtomCommandExecutor = AtomBondCommandExecutor(
            connectionManager = connectionManager,
            serialNumber = serialNumber,
            logger = logger,
            bondInteractor = bondInteractor,
            bondingMethod = bondingMethod
        )
    }
}
