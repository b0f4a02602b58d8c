/*
 * Contract that picks, from the given active devices and optional selected home id, the devices to
 * sync over BLE.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device

public interface GetBleSyncableDevicesUseCase {
    public suspend fun run(
        activeDevices: List<Device>,
        selectedHomeId: String?,
    ): List<Device>
}
