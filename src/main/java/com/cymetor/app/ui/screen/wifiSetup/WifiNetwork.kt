/*
 * Holds a network's SSID and security type, and builds it from the BLE model's network.
 */
package com.cymetor.app.ui.screen.wifiSetup

data class WifiNetwork (
    val ssid: String,
    val securityType: WifiSecurityType
)

internal fun com.cymetor.ble.model.WifiNetwork.asDomainModel() = WifiNetwork(
    ssid = ssid,
    securityType = securityType.asDomainModel()
)
