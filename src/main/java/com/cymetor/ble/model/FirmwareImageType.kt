/*
 * Names firmware image kinds; toString returns the stored value, which matches each constant's
 * name.
 */
package com.cymetor.ble.model

enum class FirmwareImageType(val value:String) {
    BLE(value = "BLE"),
    SUB1(value = "SUB1"),
    MSP(value = "MSP"),
    WIFI(value = "WIFI"),
    E_INK(value = "E_INK"),
    BUNDLE(value = "BUNDLE"),
    ;

    override fun toString(): String {
        return value
    }


}
