/*
 * Groups a serial number, instrument type, hub-connection flag and optional debug text.
 */
package com.cymetor.ble.model

data class CymetorManufacturerData(
    val serialNumber: Long,
    val instrumentType: InstrumentType,
    val isHubConnected: Boolean,
    val debugData: String?
)
