package com.cymetor.ble.client.api.atom

import co.nstant.`in`.cbor.model.DataItem

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.semanticVersionFrom
import com.cymetor.lib.logging.Logger

interface BundleVersionApi: AtomApi {
    /**
     * Reads the bundle version and returns it as a semantic version string,
     * or null if the device returns no value.
     * */
    suspend fun AtomBleConnection.readBundleVersion(needsEncryption: Boolean, logger: Logger): String? {
        // The value is decoded as an integer; a missing value stays null.
        val bundleVersion = get(logger, needsEncryption, "3/0/31301", DataItem::asInt)

        // Only a non-null value is converted.
        return bundleVersion?.let { semanticVersionFrom(it) }
    }
}
