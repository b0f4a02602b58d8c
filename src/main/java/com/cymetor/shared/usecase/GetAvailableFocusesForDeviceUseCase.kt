/*
 * Contract that returns the focuses for a given device type, or null.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceFocus
import com.cymetor.shared.domain.model.DeviceType

public interface GetAvailableFocusesForDeviceUseCase {
    public suspend fun run(deviceType: DeviceType): List<DeviceFocus>?
}
