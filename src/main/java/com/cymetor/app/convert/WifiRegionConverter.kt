/*
 * Converts the shared Wi-Fi region to the BLE model's region; UNSUPPORTED is sent as EUROPE, the
 * same as EU.
 */
package com.cymetor.app.convert

import com.cymetor.ble.model.WifiRegion
import com.cymetor.shared.domain.model.WifiRegion as SharedWifiRegion

fun SharedWifiRegion.asDomainModel(): WifiRegion =
    when (this) {
        SharedWifiRegion.UNSUPPORTED, SharedWifiRegion.EU -> WifiRegion.EUROPE
        SharedWifiRegion.US -> WifiRegion.UNITED_STATES
        SharedWifiRegion.JP -> WifiRegion.JAPAN
    }
