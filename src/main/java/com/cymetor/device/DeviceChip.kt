/*
 * Device chips, each tagged with a short name, such as WIFI as "WIF".
 */
package com.cymetor.device

enum class DeviceChip(val shortName: String) {
    MSP("MSP"),
    BLE("BLE"),
    SUB("SUB"),
    ST("ST"),
    WIFI("WIF"),
    BUNDLE_INFO("BUN"),
    SCREENS("EIN")
}
