package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.semanticVersionFrom
import com.cymetor.lib.logging.Logger

/**
 * SmartlinkVersionApi reads the smartlink version and converts it to a semantic version string.
 */
internal interface SmartlinkVersionApi : AtomApi {
    /**
     * If the read yields no integer, null is returned and semanticVersionFrom is never called.
     */
    suspend fun AtomBleConnection.readSmartlinkVersion(
        needsEncryption: Boolean,
        logger: Logger
    ): String? =
        get(
            logger,
            needsEncryption,
            "3/0/31303"
        ) { this.asInt() }?.let { semanticVersionFrom(it) }
}
