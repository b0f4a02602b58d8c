/*
 * Contract for streaming a device's sensor values as FocusData, scoped by a time span and a focus.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.flow.Flow

interface GetFocusAllSensorValuesUseCase {
    suspend fun flow(
        timeSpan: TimeSpan,
        deviceId: DeviceId,
        focus: Focus
    ): Flow<FocusData>
}
