/*
 * Reads and writes an integer transmit power at one resource path, and rejects any write outside
 * txPowerRange before it is sent.
 */
package com.cymetor.ble.client.api.atom

import co.nstant.`in`.cbor.model.DataItem
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

public interface TxPowerApi : AtomApi {
    public suspend fun AtomBleConnection.readTxPower(needsEncryption: Boolean, logger: Logger): Int? {
        return get(logger, needsEncryption, "30022/0/31101", DataItem::asInt)
    }

    public suspend fun AtomBleConnection.writeTxPower(needsEncryption: Boolean, logger: Logger, txPower: Int) {
        val range = txPowerRange
        // check throws IllegalStateException for an out-of-range value, so put is not reached; for
        // example, 99 fails when the range is -20..8.
        check(txPower in range) { "TX Power $txPower not in range $range." }

        put(logger, needsEncryption, "30022/0/31101", txPower, Int::asCborValue)
    }
}
