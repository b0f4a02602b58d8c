/*
 * Turns RxAndroidBle scan results and client states into the client's own models. A scan result is
 * re-parsed with BleScanRecord, and only packets carrying the Cymetor manufacturer ID are kept as
 * advertisement data. The raw manufacturer data for that same ID is attached as well.
 */
package com.cymetor.ble.client.rxandroidble.convert

import com.cymetor.ble.CYMETOR_MANUFACTURER_ID
import com.cymetor.ble.client.model.BleState
import com.cymetor.ble.client.model.ScannedDevice
import com.cymetor.ble.client.rxandroidble.BleScanRecord
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanRecord
import com.polidea.rxandroidble2.scan.ScanResult

/**
 * Returns null when the record has no data for the Cymetor ID.
 */
private fun ScanRecord.toManufacturerSpecificData(): ByteArray? {
    return manufacturerSpecificData.get(CYMETOR_MANUFACTURER_ID)
}

/**
 * After the filter, only the Cymetor ID or null can remain as a key; null keys are dropped, so the
 * map has at most one entry. If several packets share the ID, the first one with data wins. The
 * result is null only when BleScanRecord.from returns null; a record with no matching packets
 * gives an empty map.
 */
private fun ScanRecord.toAdvertisementData(): Map<Int, ByteArray>? {
    return BleScanRecord.from(this)?.packets
        ?.filter { (it.manufacturerId ?: 0).isCymetorDevice() }
        ?.groupBy { it.manufacturerId }
        ?.mapNotNull { (manufacturerId, packets) ->
            packets
                .firstNotNullOfOrNull { it.manufacturerData }
                ?.let { manufacturerDataBytes ->
                    manufacturerId?.let { it to manufacturerDataBytes }
                }
        }
        ?.toMap()
}

/**
 * Yields null only when the raw record cannot be parsed. A device is still built when its
 * advertisement data map is empty.
 */
fun ScanResult.toBleClientModel(): ScannedDevice? {
    return scanRecord
        .toAdvertisementData()
        ?.let { advertisementData ->
            ScannedDevice(
                macAddress = bleDevice.macAddress,
                serviceUuids = scanRecord.serviceUuids?.map { it.uuid } ?: emptyList(),
                advertisementData = advertisementData,
                manufacturerSpecificData = scanRecord.toManufacturerSpecificData(),
                rssi = rssi,
                scannedRecordBytes = scanRecord.bytes
            )
        }
}

fun RxBleClient.State.toBleState(): BleState =
    when (this) {
        RxBleClient.State.READY -> BleState.READY
        RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> BleState.BLUETOOTH_NOT_AVAILABLE
        RxBleClient.State.BLUETOOTH_NOT_ENABLED -> BleState.BLUETOOTH_NOT_ENABLED
        // The location-permission state becomes the more general PERMISSIONS_NOT_GRANTED.
        RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED -> BleState.PERMISSIONS_NOT_GRANTED
        RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> BleState.LOCATION_SERVICES_NOT_ENABLED
    }

private fun Int.isCymetorDevice() = this == CYMETOR_MANUFACTURER_ID
