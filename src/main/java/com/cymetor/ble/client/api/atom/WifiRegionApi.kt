package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.convert.atom.asAtomWifiRegion
import com.cymetor.ble.convert.atom.asWifiRegion
import com.cymetor.ble.model.WifiRegion
import com.cymetor.lib.logging.Logger

public interface WifiRegionApi : AtomApi {
    public suspend fun AtomBleConnection.readWifiRegion(needsEncryption: Boolean, logger: Logger): WifiRegion? {
        // Decodes the CBOR item as a string, then maps it to a WifiRegion through asWifiRegion.
        return get(logger, needsEncryption, "30022/0/31100", { asString().asWifiRegion() })
    }

    public suspend fun AtomBleConnection.writeWifiRegion(needsEncryption: Boolean, logger: Logger, wifiRegion: WifiRegion) {
        writeAtomWifiRegion(needsEncryption, logger, wifiRegion.asAtomWifiRegion().value)
    }

    public suspend fun AtomBleConnection.writeAtomWifiRegion(needsEncryption: Boolean, logger: Logger, value: String) {
        // Sends the string as given, without checking it against the WifiRegion values.
        put(logger, needsEncryption, "30022/0/31100", value, String::asCborValue)
    }
}
