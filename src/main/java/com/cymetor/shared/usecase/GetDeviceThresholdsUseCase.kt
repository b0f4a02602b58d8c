/*
 * Declares a suspending call returning a stream of detailed thresholds for one device.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.coroutines.flow.Flow

interface GetDeviceThresholdsUseCase {
    suspend fun flow(
        deviceId: DeviceId
    ): Flow<List<DetailedThreshold>>
}
