package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.convert.atom.asString
import com.cymetor.ble.model.WifiProfile
import com.cymetor.lib.logging.Logger

public interface WifiProfileApi : ConnectivityModeApi, AtomApi {
    /**
     * Sends the string-encoded [WifiProfile]
     * */
    public suspend fun AtomBleConnection.writeWifiProfile(
        needsEncryption: Boolean,
        logger: Logger,
        wifiProfile: WifiProfile) {
        // The serialize lambda runs with the profile as its receiver, so asString() turns the
        // WifiProfile into text before asCborValue wraps it.
        post(logger, needsEncryption, "30022/0/31111", value = wifiProfile, serialize = { asString().asCborValue() })
    }
}
