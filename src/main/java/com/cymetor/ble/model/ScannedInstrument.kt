/*
 * Turns a raw BLE scan record into a ScannedInstrument. asScannedInstrument needs non-empty
 * advertisement data and an entry under CYMETOR_MANUFACTURER_ID, and throws errors carrying hex
 * dumps when either is missing. It then parses that entry for instrument type, serial number, hub
 * state and debug data, and reads an Ethernet MAC from manufacturerSpecificData when present.
 */
package com.cymetor.ble.model

import com.cymetor.ble.CYMETOR_MANUFACTURER_ID
import com.cymetor.ble.asHexString
import com.cymetor.ble.client.model.ScannedDevice
import com.cymetor.ble.error.InvalidManufacturerDataParseError
import com.cymetor.ble.error.MissingAdvertisementData
import com.cymetor.ble.error.MissingManufacturerDataParseError
import com.cymetor.ble.error.UnsupportedInstrumentType
import com.cymetor.ble.parse.asCymetorManufacturerData
import com.cymetor.ble.parse.getEthernetMacAddress

data class ScannedInstrument(
    val macAddress: String,
    val instrumentType: InstrumentType,
    val serialNumber: Long,
    val rssi: Int,
    val isHubConnected: Boolean = false,
    val ethernetMacAddress: String? = null,
    val debugData: String? = null,
) {
    /**
     * Prints every field with serialNumber first. A null Ethernet MAC or null debug data prints as
     * the text null.
     */
    override fun toString(): String {
        return "ScannedInstrument{" +
                "serialNumber=" + serialNumber +
                ", macAddress=" + macAddress +
                ", ethernetMacAddress=" + ethernetMacAddress +
                ", instrumentType=" + instrumentType +
                ", rssi=" + rssi +
                ", isHubConnected=" + isHubConnected +
                ", debugData=" + debugData +
                '}'
    }
}

@Throws(
    InvalidManufacturerDataParseError::class,
    MissingAdvertisementData::class,
    MissingManufacturerDataParseError::class,
    UnsupportedInstrumentType::class
)
fun ScannedDevice.asScannedInstrument() : ScannedInstrument {
    if(this.advertisementData.isEmpty()) {
        throw MissingAdvertisementData(scannedRecordBytes = scannedRecordBytes.asHexString())
    }
    val mfData = this.advertisementData[CYMETOR_MANUFACTURER_ID]
        ?: throw MissingManufacturerDataParseError(
            advertisementData = this.advertisementData.asHexString(),
            scannedRecordBytes = this.scannedRecordBytes.asHexString()
        )

    // This function throws only the two missing-data errors itself, so any other declared error
    // must come from this parse or from getEthernetMacAddress.
    val advData = mfData.asCymetorManufacturerData(scannedRecordBytes)

    // A null manufacturerSpecificData leaves ethernetMacAddress null instead of failing the
    // conversion.
    val mac = this.manufacturerSpecificData?.let { getEthernetMacAddress(advData.instrumentType, it) }

    // macAddress and rssi come from the scan record, not from the manufacturer payload.
    return ScannedInstrument(
        macAddress = this.macAddress,
        instrumentType = advData.instrumentType,
        serialNumber = advData.serialNumber,
        rssi = this.rssi,
        isHubConnected = advData.isHubConnected,
        ethernetMacAddress = mac,
        debugData = advData.debugData
    )

}
