package com.cymetor.shared.ble

/**
 * Represents the result of a [BleDeviceUiSettingsProvider.updateUiSettings] call.
 */
sealed interface BleDeviceUiSettingsProviderResult {
    /**
     * [BleDeviceUiSettingsProvider.updateUiSettings] was successful.
     */
    object Success : BleDeviceUiSettingsProviderResult

    /**
     * [BleDeviceUiSettingsProvider.updateUiSettings] failed.
     */
    data class Failure(val error: Error) : BleDeviceUiSettingsProviderResult

    /**
     * [BleDeviceUiSettingsProvider.updateUiSettings] failed due to a BLE error.
     */
    data class BleError(val error: com.cymetor.shared.domain.model.BleError) : BleDeviceUiSettingsProviderResult

    /**
     * [BleDeviceUiSettingsProvider.updateUiSettings] is not implemented.
     */
    data class NotImplemented(val info: String) : BleDeviceUiSettingsProviderResult
}
