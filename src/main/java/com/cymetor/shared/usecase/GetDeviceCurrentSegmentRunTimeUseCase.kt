/*
 * Contract for reading a device's current segment run time, or null when unavailable.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId

interface GetDeviceCurrentSegmentRunTimeUseCase {
    suspend fun run(deviceId: DeviceId): Int?
}
