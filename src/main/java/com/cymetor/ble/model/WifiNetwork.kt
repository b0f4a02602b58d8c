/*
 * Describes a scanned Wi-Fi network with its signal strength and security type.
 */
package com.cymetor.ble.model

data class WifiNetwork(val ssid: String, val rssi: Int, val securityType: WifiSecurityType) {
    override fun toString(): String {
        return "WifiNetwork{ssid=$ssid, rssi=$rssi, securityType=$securityType}"
    }
}
