package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.DeviceId

/**
 * Provides the current segment run time from the device.
 */
interface BleCurrentSegmentRunTimeProvider {
    /**
     * Get the current segment run time from the device.
     * @param deviceId The id of the device.
     * @return [BleCurrentSegmentRunTimeProviderResult] with the current segment run time.
     */
    suspend fun getCurrentSegmentRunTime(deviceId: DeviceId): BleCurrentSegmentRunTimeProviderResult
}
