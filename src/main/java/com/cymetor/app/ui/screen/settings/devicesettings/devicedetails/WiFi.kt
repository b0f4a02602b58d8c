/*
 * Holds a Wi-Fi network's SSID, which callers must allow to be null.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

data class WiFi(
    val ssid: String?
)
