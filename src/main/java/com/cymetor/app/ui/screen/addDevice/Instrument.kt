/*
 * Groups one device's serial number, MAC addresses and DeviceType; the Ethernet MAC may be absent.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.shared.domain.model.DeviceType

data class Instrument(
    val serialNumber: String,
    val macAddress: String,
    val ethernetMacAddress: String? = null,
    val type: DeviceType,
)
