/*
 * Lists instrument chips, each printed as its own string value.
 */
package com.cymetor.ble.model

/**
 * Defines supported instrument chips
 */
public enum class InstrumentChip(public val value: String) {
    BLE("BLE"),
    SUB1("SUB1"),
    MSP("MSP"),
    WIFI("WIFI"),
    E_INK("E_INK"),
    ;

    override fun toString(): String = value
}
