/*
 * Models every state of the reset screen as a sealed set: idle, loading, two retryable error kinds
 * that carry a retry callback, Bluetooth unavailability, a battery-reinsert prompt and success.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.reset

import com.cymetor.app.ui.util.BluetoothErrorState

sealed interface ResetDeviceScreenState {
    object Idle : ResetDeviceScreenState
    object Loading : ResetDeviceScreenState
    data class NetworkError(val onRetry: () -> Unit) : ResetDeviceScreenState
    data class BluetoothCommandError(val onRetry: () -> Unit) : ResetDeviceScreenState
    data class BluetoothNotReady(val state: BluetoothErrorState) : ResetDeviceScreenState
    object ReinsertBatteries : ResetDeviceScreenState
    object SuccessfullyReset : ResetDeviceScreenState
}
