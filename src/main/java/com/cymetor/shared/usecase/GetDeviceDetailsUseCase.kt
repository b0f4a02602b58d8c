/*
 * Contract for getting a device's details either once through run or as a flow of nullable values.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceDetails
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.coroutines.flow.Flow

interface GetDeviceDetailsUseCase {
    suspend fun run(deviceId: DeviceId): DeviceDetails?
    suspend fun flow(deviceId: DeviceId): Flow<DeviceDetails?>
}
