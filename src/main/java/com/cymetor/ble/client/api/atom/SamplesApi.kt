/*
 * Reads two resources under the same object path: the raw sample bytes, and a history control
 * entry returned as a CBOR Array.
 */
package com.cymetor.ble.client.api.atom

import co.nstant.`in`.cbor.model.Array
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

internal interface SamplesApi : AtomApi {

    suspend fun AtomBleConnection.readBinarySamples(needsEncryption: Boolean, logger: Logger): ByteArray? =
        get(
            logger,
            needsEncryption,
            "30018/0/31001"
        ) { asByteArray() }

    /**
     * Returns the CBOR array as it is, so callers must interpret its items themselves.
     */
    suspend fun AtomBleConnection.readHistoryControl(needsEncryption: Boolean, logger: Logger): Array? =
        get(
            logger,
            needsEncryption,
            "30018/0/31002"
        ) { asArray() }
}
