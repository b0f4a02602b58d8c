/*
 * Models each state of a firmware upgrade, from idle through progress to success or one of several
 * failure kinds.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.BleError

sealed interface UpgradeFirmwareResult {
    object Idle : UpgradeFirmwareResult
    data class InProgress(val value: Float) : UpgradeFirmwareResult
    object Success : UpgradeFirmwareResult
    object DownloadError : UpgradeFirmwareResult
    /**
     * Only Bluetooth failures carry extra detail.
     */
    data class BluetoothError(val bleError: BleError) : UpgradeFirmwareResult
    object NetworkError : UpgradeFirmwareResult
    object UnexpectedError : UpgradeFirmwareResult
}
