/*
 * Models a scan outcome: an instrument was found, none was found, or the scan failed with an
 * error.
 */
package com.cymetor.ble.model

import com.cymetor.ble.client.error.BleClientScanError

sealed interface SearchResult {
    data class InstrumentFound(val instrument: ScannedInstrument) : SearchResult
    object InstrumentNotFound : SearchResult
    data class SearchFailed(val error: BleClientScanError) : SearchResult
}
