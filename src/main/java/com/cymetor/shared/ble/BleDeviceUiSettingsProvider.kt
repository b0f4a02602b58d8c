package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceUiSettings

/**
 * Updates the UI settings on the device.
 */
interface BleDeviceUiSettingsProvider {
    /**
     * Outcome arrives as a result value, with separate BLE-error and NotImplemented cases.
     */
    suspend fun updateUiSettings(
        deviceId: DeviceId,
        uiSettings: DeviceUiSettings
    ): BleDeviceUiSettingsProviderResult
}
