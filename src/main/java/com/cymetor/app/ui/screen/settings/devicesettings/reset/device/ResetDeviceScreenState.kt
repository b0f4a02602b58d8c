/*
 * Lists each state the device reset screen can show, from the initial Idle state through loading,
 * success, the battery reinsertion prompt and the error states.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.reset.device

import com.cymetor.app.ui.util.BluetoothErrorState

sealed interface ResetDeviceScreenState {
    data class Idle(val serialNumber: String) : ResetDeviceScreenState

    data object Loading : ResetDeviceScreenState

    data object SuccessfullyReset : ResetDeviceScreenState

    /**
     * States that carry onRetry keep the retry action with the state, so the screen can invoke it
     * without knowing how the reset is restarted.
     */
    data class InstrumentNotAvailable(val serialNumber: String, val onRetry: () -> Unit) : ResetDeviceScreenState

    data object ReinsertBatteries : ResetDeviceScreenState

    data class BluetoothNotReady(val state: BluetoothErrorState) : ResetDeviceScreenState

    data class NetworkError(val onRetry: () -> Unit) : ResetDeviceScreenState

    data class FakeRetryError(val onRetry: () -> Unit) : ResetDeviceScreenState
}
