/*
 * Lists radio regions with display labels. toString returns the label, so logs and templates show
 * text such as "North America".
 */
package com.cymetor.ble.model

enum class RfRegion(val value: String) {
    UNDEFINED("Undefined"),
    EUROPE("Europe"),
    NORTH_AMERICA("North America"),
    ASIA_1("Asia"),
    INDIA("India"),
    OCEANIA_JAPAN("Oceania Japan"),
    SOUTH_KOREA("South Korea"),
    UNSUPPORTED("Unsupported");

    override fun toString(): String {
        return value
    }
}
