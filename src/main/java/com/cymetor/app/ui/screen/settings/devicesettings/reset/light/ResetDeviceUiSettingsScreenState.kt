/*
 * Models the reset settings screen as one of five states; only Idle and BluetoothNotReady carry a
 * serial number, and the two failure states carry a retry callback.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.reset.light

sealed interface ResetDeviceUiSettingsScreenState {

    data object Loading : ResetDeviceUiSettingsScreenState

    data class Idle(
        val serialNumber: String,
    ) : ResetDeviceUiSettingsScreenState

    data object SuccessfullyReset : ResetDeviceUiSettingsScreenState

    data class BluetoothNotReady(
        val serialNumber: String,
        val onRetry: () -> Unit,
    ) : ResetDeviceUiSettingsScreenState

    data class OperationError(
        val onRetry: () -> Unit,
    ) : ResetDeviceUiSettingsScreenState
}
