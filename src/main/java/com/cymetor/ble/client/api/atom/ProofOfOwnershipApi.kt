package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

/**
 * API functions related to reading PoO from the device
 */
interface ProofOfOwnershipApi : AtomApi {

    /**
     * Read Proof of Ownership
     */
    suspend fun AtomBleConnection.readProofOfOwnership(
        needsEncryption: Boolean, logger: Logger
    ): String? = get(logger, needsEncryption, "0/0/31308") {
        // A null from get is passed straight to the caller here rather than thrown.
        asString()
    }
}
