/*
 * Reads the proof-of-ownership value from an Atom device through the command executor, which
 * passes in the connection and whether the read needs encryption.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.api.BleProofOfOwnershipApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

internal class AtomProofOfOwnershipApi(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger,
) : ProofOfOwnershipApi, BleProofOfOwnershipApi {

    /**
     * If the read returns null, checkNotNull throws IllegalStateException with the "not found"
     * message instead of returning a value.
     */
    override suspend fun getProofOfOwnership(): CommandResult<String> =
        commandExecutor.execute("setupWifiDatapath") { connection: AtomBleConnection, needsEncryption: Boolean ->
            checkNotNull(connection.readProofOfOwnership(needsEncryption, logger)) { "Proof of ownership not found." }
        }
}
