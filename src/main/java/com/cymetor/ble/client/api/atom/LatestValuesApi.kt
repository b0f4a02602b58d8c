/*
 * Reads raw bytes through the shared get helper, decoding the reply with DataItem::asByteArray.
 */
package com.cymetor.ble.client.api.atom

import co.nstant.`in`.cbor.model.DataItem
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

interface LatestValuesApi : AtomApi {

    suspend fun AtomBleConnection.getLatestValues(needsEncryption: Boolean, logger: Logger): ByteArray {

        val iD = "29999/0/31012"

        // A null from get becomes IllegalStateException, so the ByteArray result is never null.
        return this.get(logger, needsEncryption, iD, DataItem::asByteArray) ?: throw IllegalStateException("Unable to read latest values.")
    }
}
