package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.DeviceId

/**
 * Provides latest values from the device.
 */
interface BleLatestValuesProvider {
    /**
     * Get latest values from the device.
     * @param deviceId The id of the device.
     * @return [BleLatestValuesProviderResult] with the latest values.
     */
    suspend fun get(deviceId: DeviceId): BleLatestValuesProviderResult
}
