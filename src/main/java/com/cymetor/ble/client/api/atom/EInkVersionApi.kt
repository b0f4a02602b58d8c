/*
 * Reads an Int through get and turns it into a version string with semanticVersionFrom.
 */
package com.cymetor.ble.client.api.atom

import co.nstant.`in`.cbor.model.DataItem
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.semanticVersionFrom
import com.cymetor.lib.logging.Logger

interface EInkVersionApi : AtomApi {

    suspend fun AtomBleConnection.readEInkVersion(needsEncryption: Boolean, logger: Logger): String? {

        val iD = "3/0/31306"

        // When get returns null, ?.let skips formatting, so the call returns null instead of
        // throwing.
        return this.get(logger, needsEncryption, iD, DataItem::asInt)?.let { semanticVersionFrom(it) }
    }
}
