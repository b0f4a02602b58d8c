/*
 * Lists the WiFi security types the app uses, each with a text value, and converts them one-to-one
 * to and from the BLE model's enum. NONE corresponds to the BLE OPEN type and carries an empty
 * string.
 */
package com.cymetor.app.ui.screen.wifiSetup

enum class WifiSecurityType(val value: String) {
    NONE(""),
    WEP("WEP"),
    WPA_WPA2("WPA/WPA2"),
    WPA2_WPA3("WPA2/WPA3"),
    WPA3("WPA3");

    /**
     * Only NONE needs no password; every other type, WEP included, requires one.
     */
    val needsPassword: Boolean
        get() = this != NONE
}

internal fun WifiSecurityType.asBleModel() = when (this) {
    WifiSecurityType.NONE -> com.cymetor.ble.model.WifiSecurityType.OPEN
    WifiSecurityType.WEP -> com.cymetor.ble.model.WifiSecurityType.WEP
    WifiSecurityType.WPA_WPA2 -> com.cymetor.ble.model.WifiSecurityType.WPA_WPA2
    WifiSecurityType.WPA2_WPA3 -> com.cymetor.ble.model.WifiSecurityType.WPA2_WPA3
    WifiSecurityType.WPA3 -> com.cymetor.ble.model.WifiSecurityType.WPA3
}

internal fun com.cymetor.ble.model.WifiSecurityType.asDomainModel() = when (this) {
    com.cymetor.ble.model.WifiSecurityType.OPEN -> WifiSecurityType.NONE
    com.cymetor.ble.model.WifiSecurityType.WEP -> WifiSecurityType.WEP
    com.cymetor.ble.model.WifiSecurityType.WPA_WPA2 -> WifiSecurityType.WPA_WPA2
    com.cymetor.ble.model.WifiSecurityType.WPA2_WPA3 -> WifiSecurityType.WPA2_WPA3
    com.cymetor.ble.model.WifiSecurityType.WPA3 -> WifiSecurityType.WPA3
}
