/*
 * Yes/no checks, per device, for whether each optional BLE API is available.
 */
package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.DeviceId

interface SupportedApisInteractor {
    fun isConfigApiSupported(deviceId: DeviceId): Boolean
    fun isConfigBasedSamplesApiSupported(deviceId: DeviceId): Boolean
    fun isTimeBasedSamplesApiSupported(deviceId: DeviceId): Boolean
    fun isUiSettingsApiSupported(deviceId: DeviceId): Boolean
}
