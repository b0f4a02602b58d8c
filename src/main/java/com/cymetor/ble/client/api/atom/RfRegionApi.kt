/*
 * Reads and writes the RF region at one resource path through the AtomApi get and put helpers,
 * converting between the integer payload and RfRegion.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.convert.atom.asAtomRfRegion
import com.cymetor.ble.convert.atom.asRfRegion
import com.cymetor.ble.model.RfRegion
import com.cymetor.lib.logging.Logger

internal interface RfRegionApi : AtomApi {

    suspend fun AtomBleConnection.readRfRegion(needsEncryption: Boolean, logger: Logger): RfRegion? =
        get(
            logger,
            needsEncryption,
            "30021/0/31100"
        ) { asInt().asRfRegion() }

    /**
     * Encodes the region by mapping it to its atom form and wrapping that form's value as a CBOR
     * value, using the same path that readRfRegion reads.
     */
    suspend fun AtomBleConnection.writeRfRegion(
        needsEncryption: Boolean,
        logger: Logger,
        rfRegion: RfRegion
    ) =
        put(
            logger,
            needsEncryption,
            "30021/0/31100",
            rfRegion
        ) { asAtomRfRegion().value.asCborValue() }
}
