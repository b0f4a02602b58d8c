/*
 * Contract for writing the default UI settings to a device.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.DeviceId

interface DeviceDefaultValueRepository {
    suspend fun setDefaultValues(deviceId: DeviceId): Boolean
}
