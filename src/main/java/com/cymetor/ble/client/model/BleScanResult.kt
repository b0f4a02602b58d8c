/*
 * Scan outcome: either a found device or a scan error.
 */
package com.cymetor.ble.client.model

import com.cymetor.ble.client.error.BleClientScanError

sealed interface BleScanResult {
    data class Success(val scannedDevice: ScannedDevice) : BleScanResult
    data class Failure(val error: BleClientScanError) : BleScanResult
}
