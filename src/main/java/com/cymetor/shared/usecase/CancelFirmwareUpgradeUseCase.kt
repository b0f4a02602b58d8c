/*
 * Contract for cancelling a firmware upgrade on the given device.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId

interface CancelFirmwareUpgradeUseCase {
    suspend fun run(deviceId: DeviceId)
}
