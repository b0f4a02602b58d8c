/*
 * Characteristic kinds whose toString returns their label, so WRITE prints Write.
 */
package com.cymetor.ble.client.model

enum class CharacteristicType(val value: String) {
    READ("Read"),
    WRITE("Write"),
    NOTIFY("Notify"),
    INDICATE("Indicate");

    override fun toString(): String {
        return value
    }
}
