/*
 * Starts a device sync and streams each device's state updates.
 */
package com.cymetor.shared.usecase

import kotlinx.coroutines.flow.Flow

internal interface SynchronizeDeviceUseCase {
    suspend fun run(): Flow<DeviceSyncState>
}
