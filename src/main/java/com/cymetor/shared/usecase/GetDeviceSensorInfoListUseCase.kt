/*
 * Looks up a device's sensor info list, which may be null.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.SensorInfo

interface GetDeviceSensorInfoListUseCase {
    suspend fun run(deviceId: DeviceId): List<SensorInfo>?
}
