/*
 * Suspending contract that fetches samples from one device and reports progress through a Float
 * callback.
 */
package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.DeviceId

/**
 * Provides samples from the device.
 */
interface BleConfigBasedSampleProvider {
    suspend fun getSamples(
        deviceId: DeviceId,
        onProgress: (progress: Float) -> Unit
    ): BleSampleProviderResult
}
