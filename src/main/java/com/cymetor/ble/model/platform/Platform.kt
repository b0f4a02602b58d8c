/*
 * Describes each device platform by four capabilities: an optional MTU size, whether an Ethernet
 * MAC address is present, whether advertisement data carries battery level, and whether the device
 * can connect through a hub. The manufacturer data parser reads these flags through an instrument
 * type's platform to decide which fields to decode.
 */
package com.cymetor.ble.model.platform

internal enum class Platform(
    internal val mtuSize: Int?,
    internal val hasEthernetMacAddress: Boolean,
    internal val hasBatteryLevelInfoInAdvertisementData: Boolean,
    internal val canConnectViaHub: Boolean
) {

    Gen1Platform(null, false, false, false) {
        override fun toString(): String = "Gen.1"
    },
    Griffin(251, false, true, true) {
        override fun toString(): String = "Griffin"
    },
    Merlin(247, false, false, true) {
        override fun toString(): String = "Merlin"
    },
    Puffin(null, true, false, false) {
        override fun toString(): String = "Puffin"
    },

    Albatross(251, false, false, false) {
        override fun toString(): String = "Albatross"
    },
    Tern(251, false, false, true) {
        override fun toString(): String = "Tern"
    },

    Hummingbird(251, false, false, false) {
        override fun toString(): String = "Hummingbird"
    },

    Raven(251, false, false, true) {
        override fun toString(): String = "Raven"
    }
}
