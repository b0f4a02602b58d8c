/*
 * Gives each scan outcome as a found instrument or a scan error, so exhaustive when-expressions
 * must handle both.
 */
package com.cymetor.ble.model

import com.cymetor.ble.client.error.BleClientScanError

sealed interface ScanResult {
    data class InstrumentFound(
        val instrument: ScannedInstrument
    ) : ScanResult

    data class ScanFailed(
        val error: BleClientScanError
    ) : ScanResult
}
