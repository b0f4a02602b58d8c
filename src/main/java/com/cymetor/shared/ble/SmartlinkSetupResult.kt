/*
 * Outcome of a Smartlink datapath setup: success, or failure carrying a BleError.
 */
package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.BleError

sealed interface SmartlinkSetupResult {
    object Success : SmartlinkSetupResult
    data class Failure(val error: BleError) : SmartlinkSetupResult
}
