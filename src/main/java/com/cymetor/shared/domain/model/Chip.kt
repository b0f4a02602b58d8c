/*
 * Lists the chip kinds, each printing as its own value string.
 */
package com.cymetor.shared.domain.model

enum class Chip(private val value: String) {
    MSP("MSP"),
    BLE("BLE"),
    SUB("SUB"),
    ST("ST"),
    WIFI("WIFI"),
    BUNDLE_INFO("BUNDLE_INFO"),
    SCREENS("SCREENS");

    override fun toString(): String = value
}
