/*
 * Outcome of a connection attempt: either the live connection or the typed connection error.
 */
package com.cymetor.ble.client.model

import com.cymetor.ble.client.error.BleConnectionError

sealed interface BleConnectionResult {
    data class Success(
        val connection: BleConnection
    ) : BleConnectionResult

    data class Failure(
        val error: BleConnectionError
    ) : BleConnectionResult
}
