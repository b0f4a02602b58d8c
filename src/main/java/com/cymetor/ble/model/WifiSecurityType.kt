/*
 * Enumerates the five Wi-Fi security modes, from open to WPA3.
 */
package com.cymetor.ble.model

enum class WifiSecurityType {
    OPEN,
    WEP,
    WPA_WPA2,
    WPA2_WPA3,
    WPA3
}
