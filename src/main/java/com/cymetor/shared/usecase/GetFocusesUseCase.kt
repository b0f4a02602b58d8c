/*
 * Contract for reading a device's focus set once or as a stream, plus a stream that signals focus
 * updates.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Focus
import kotlinx.coroutines.flow.Flow

public interface GetFocusesUseCase {
    public suspend fun run(deviceId: DeviceId): Set<Focus>

    public suspend fun flow(deviceId: DeviceId): Flow<Set<Focus>>

    public suspend fun updatedFlow(): Flow<Unit>
}
