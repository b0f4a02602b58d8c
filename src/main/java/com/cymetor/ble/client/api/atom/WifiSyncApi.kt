/*
 * Asks the device to start a Wi-Fi sync by posting the integer 0, CBOR-encoded, to a fixed
 * resource path.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

interface WifiSyncApi : AtomApi {
    suspend fun AtomBleConnection.triggerWifiSync(needsEncryption: Boolean, logger: Logger) {
        post(logger, needsEncryption, "17/0/5523", value = 0, serialize = Int::asCborValue)
    }
}
