/*
 * Exposes a flow of a single device, which may emit null.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.coroutines.flow.Flow

interface GetDeviceUseCase {
    suspend fun flow(deviceId: DeviceId): Flow<Device?>
}
