/*
 * Reads two device values over an Atom BLE connection, each decoded from a byte to an Int,
 * throwing IllegalStateException when the read yields null.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

interface ConnectivityApi : AtomApi {
    /**
     * needsEncryption and logger pass straight through to get; only the resource path differs
     * between the two reads.
     */
    suspend fun AtomBleConnection.readConnectivityMonitoring(
        needsEncryption: Boolean,
        logger: Logger,
    ): Int = get(logger, needsEncryption, "4/0/2") { asByte().toInt() } ?: error("Unable to read connectivity monitoring.")

    suspend fun AtomBleConnection.readConnectivityStats(
        needsEncryption: Boolean,
        logger: Logger,
    ): Int = get(logger, needsEncryption, "7/0/6045") { asByte().toInt() } ?: error("Unable to read connectivity stats.")
}
