/*
 * An OAD update is either finished, in progress with a value starting at 0.0, or failed with the
 * BLE error and a retry callback.
 */
package com.cymetor.shared.ui.screen.firmwareUpdate

import com.cymetor.shared.domain.model.BleError

sealed interface OadUpdateState {
    object Success : OadUpdateState
    data class InProgress(val value: Float = 0.0f) : OadUpdateState
    data class Failed(val bleError: BleError, val onRetry: () -> Unit) : OadUpdateState
}
