/*
 * Contract for checking whether the given device needs a firmware update.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId

interface CheckFirmwareUpdateUseCase {
    suspend fun run(deviceId: DeviceId): CheckFirmwareUpdateResult
}
