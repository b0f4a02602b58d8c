/*
 * Reports whether the device with the given serial number shares a home with a hub or with a
 * device acting as one. The answer is false when the device list is null or has no device with
 * that serial number.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device
import org.koin.core.component.KoinComponent

class CheckHasHubInHomeUseCaseImpl(
    private val getDevicesUseCase: GetDevicesUseCase
) : CheckHasHubInHomeUseCase, KoinComponent {
    override suspend fun run(serialNumber: String): Boolean {
        val deviceList = getDevicesUseCase.run() ?: return false
        val device = deviceList.firstOrNull { it.id.serialNumber == serialNumber } ?: return false
        return hasHubInHomeForDevice(device.home.id, deviceList)
    }

    /**
     * The device itself is included in the search, so a hub's own serial number yields true. Only
     * isActingAsHub equal to true counts.
     */
    private fun hasHubInHomeForDevice(homeId: String, devices: List<Device>): Boolean =
        devices.isNotEmpty() && devices.any { d -> d.home.id == homeId && (d.isHub || d.isActingAsHub == true) }
}
