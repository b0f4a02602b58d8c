/*
 * Holds one scanned BLE device; equality and hash use only macAddress and the contents of
 * scannedRecordBytes, so scans differing only in rssi or other fields are equal.
 */
package com.cymetor.ble.client.model

import com.cymetor.ble.asHexString
import java.util.UUID

/** Contains information about a scanned BLE device. */
data class ScannedDevice(
    val macAddress: String,
    val serviceUuids: List<UUID>,
    val advertisementData: Map<Int, ByteArray>,
    val manufacturerSpecificData: ByteArray?,
    val rssi: Int,
    val scannedRecordBytes: ByteArray?,
) {

    /**
     * Overrides the generated form so byte arrays print as hex, not array identities; null byte
     * fields print as null.
     */
    override fun toString(): String {
        val hexAdvertisementData = advertisementData.asHexString()
        val hexManufacturerSpecificData = manufacturerSpecificData?.asHexString()
        val hexScannedRecordBytes = scannedRecordBytes?.asHexString()
        return "ScannedDevice{macAddress='$macAddress'," +
            "serviceUuids=$serviceUuids, " +
            "rssi=$rssi, " +
            "advertisementData=$hexAdvertisementData, " +
            "manufacturerSpecificData=$hexManufacturerSpecificData, " +
            "scannedRecordBytes=$hexScannedRecordBytes}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScannedDevice) return false

        // Compares array contents, not references; two null scannedRecordBytes match.
        return macAddress == other.macAddress &&
            scannedRecordBytes.contentEquals(other.scannedRecordBytes)
    }

    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        // contentHashCode keeps this consistent with equals; a null record adds 0.
        result = 31 * result + (scannedRecordBytes?.contentHashCode() ?: 0)
        return result
    }
}
