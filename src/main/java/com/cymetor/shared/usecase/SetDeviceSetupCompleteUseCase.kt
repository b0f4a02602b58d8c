/*
 * Contract for marking a device's setup as complete with the given DeviceSetup.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSetup

interface SetDeviceSetupCompleteUseCase {
    suspend fun run(deviceId: DeviceId, deviceSetup: DeviceSetup)
}
