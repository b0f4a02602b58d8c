/*
 * Outcome of a BLE datapath setup: success, or failure carrying a BleError.
 */
package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.BleError

sealed interface BleSetupResult {
    object Success : BleSetupResult
    data class Failure(val error: BleError) : BleSetupResult
}
