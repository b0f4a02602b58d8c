/*
 * Reads an Int through the shared get helper, decoding the reply with asInt.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

interface CurrentSegmentRunTimeApi : AtomApi {

    suspend fun AtomBleConnection.getCurrentSegmentRunTime(needsEncryption: Boolean, logger: Logger) : Int {

        val iD = "30000/0/5852"

        // A null from get becomes IllegalStateException, so callers always get a non-null Int
        // back.
        return this.get(logger, needsEncryption, iD) { asInt() } ?:
        throw IllegalStateException("Unable to read current segment run time.")
    }
}
