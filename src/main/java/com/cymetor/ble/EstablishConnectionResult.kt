package com.cymetor.ble

import com.cymetor.ble.client.model.BleConnection

/**
 * Outcome of establishing a connection: either the connected BleConnection or the mapped error.
 */
sealed interface EstablishConnectionResult {
  data class Failure(val error: EstablishConnectionError) : EstablishConnectionResult
  data class Success(val connection: BleConnection) : EstablishConnectionResult
}
