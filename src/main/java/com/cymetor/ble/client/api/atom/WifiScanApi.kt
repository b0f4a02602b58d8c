package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

interface WifiScanApi: AtomApi {
    // Writing 1 to the scan path starts a Wifi scan.
    suspend fun AtomBleConnection.startWifiScan(needsEncryption: Boolean, logger: Logger) {
        // Start and stop share one path; only the CBOR-encoded value, 1 or 0, tells the device
        // which.
        post(logger, needsEncryption, "30022/0/31110", value = 1, serialize = Int::asCborValue)
    }
    // Writing 0 to the scan path stops a Wifi scan.
    suspend fun AtomBleConnection.stopWifiScan(needsEncryption: Boolean, logger: Logger) {
        post(logger, needsEncryption, "30022/0/31110", value = 0, serialize = Int::asCborValue)
    }
}
