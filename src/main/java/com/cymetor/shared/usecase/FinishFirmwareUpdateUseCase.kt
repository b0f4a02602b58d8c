/*
 * Declares a suspending step that completes a firmware update for one device.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId

interface FinishFirmwareUpdateUseCase {
    suspend fun run(deviceId: DeviceId)
}
