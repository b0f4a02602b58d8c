/*
 * Enumerates the three Wi-Fi regions that the BLE model supports.
 */
package com.cymetor.ble.model

enum class WifiRegion {
    EUROPE,
    UNITED_STATES,
    JAPAN
}
