/*
 * Declares the operation that yields a stream of display-settings screen states for one device.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.ui.screen.settings.display.DisplayScreenState
import kotlinx.coroutines.flow.Flow

internal interface GetDeviceDisplayUseCase {
    @Throws(Throwable::class)
    suspend fun run(deviceId: DeviceId): Flow<DisplayScreenState>
}
