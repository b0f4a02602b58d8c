/*
 * Contract for checking a device's availability from its MAC address, its id and an optional
 * segment start instant.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceAvailabilityResult
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.datetime.Instant

interface CheckDeviceAvailabilityUseCase {
    suspend fun run(
        macAddress: String,
        deviceId: DeviceId,
        segmentStart: Instant?,
    ): DeviceAvailabilityResult
}
