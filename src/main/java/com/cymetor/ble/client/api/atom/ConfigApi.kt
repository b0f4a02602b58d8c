/*
 * Sends a raw configuration blob to a fixed path through the inherited put call. The blob is
 * encoded as a CBOR byte string, and the reply is read back as bytes.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

/**
 * The Config API handles writing configuration settings to the device.
 */
interface ConfigApi: AtomApi {

    suspend fun AtomBleConnection.writeConfig(
        needsEncryption: Boolean,
        logger: Logger,
        config: ByteArray
    ): ByteArray {
        return put(
            logger,
            needsEncryption,
            "26000/0/31107",
            config,
            { asCborValue() },
            { asByteArray() }
        ) ?: throw error("Config response not received.")
    }
}
