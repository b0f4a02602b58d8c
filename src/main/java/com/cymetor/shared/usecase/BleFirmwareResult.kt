/*
 * Models the outcome of reading firmware over BLE: a BleError on failure, or the chip-and-version
 * pairs on success.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.ChipAndVersion

sealed interface BleFirmwareResult {
    data class Failure(val bleError: BleError) : BleFirmwareResult
    data class Success(val chipsAndVersions: List<ChipAndVersion>) : BleFirmwareResult
}
