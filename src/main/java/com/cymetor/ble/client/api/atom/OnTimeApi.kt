package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

/**
 * API functions related to reading On time
 */
interface OnTimeApi : AtomApi {

    /**
     * Get the total running time.
     */
    suspend fun AtomBleConnection.getOnTime(
            needsEncryption: Boolean, logger: Logger
    ): Int {
        // A null from get becomes an IllegalStateException, so callers never receive null.
        return get(logger, needsEncryption, "3/0/5852") { asInt() } ?: error("Unable to read on time.")
    }
}
