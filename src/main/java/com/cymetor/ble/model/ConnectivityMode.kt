/*
 * Enumerates connectivity modes whose toString gives a mixed-case label, such as Wifi for WIFI.
 */
package com.cymetor.ble.model

enum class ConnectivityMode(private val value: String) {
    BLE("Ble"),
    WIFI("Wifi"),
    SMARTLINK("SmartLink"),
    NONE("None");

    override fun toString(): String {
        return value
    }
}
