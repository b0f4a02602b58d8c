/*
 * Classifies the hub setup of the home that owns a given device. It fetches all devices and finds
 * the one with the serial number. It then splits that home's devices into hubs and non-hub devices
 * acting as hub.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device

class GetHubDevicesStateUseCaseImpl(private val getDevicesUseCase: GetDevicesUseCase) :
    GetHubDevicesStateUseCase {

    override suspend fun run(serialNumber: String): HubDeviceState {
        getDevicesUseCase.run()?.run {
            // An unknown serial number, or a null device list, yields Unknown.
            val device = find { it.id.serialNumber == serialNumber } ?: return HubDeviceState.Unknown
            return getActiveHubDevicesStatus(device.home.id, this)
        }

        return HubDeviceState.Unknown
    }

    private fun getActiveHubDevicesStatus(homeId: String, devices: List<Device>): HubDeviceState {
        val activeHubDevices = devices.filter { it.home.id == homeId && it.isHub }
        val activeViewsActingAsHub = devices.filter {
            it.home.id == homeId &&
                it.isActingAsHub == true &&
                !it.isHub
        }

        return when {
            activeViewsActingAsHub.isEmpty() && activeHubDevices.isEmpty() -> HubDeviceState.NoActiveHubDevices
            activeViewsActingAsHub.isEmpty()
                && activeHubDevices.isNotEmpty() -> {
                // Exactly one hub gives SingleHub with its offline flag; for example, two hubs
                // give HubsOrViews with both.
                if (activeHubDevices.size > 1) HubDeviceState.HubsOrViews(activeHubDevices)
                else HubDeviceState.SingleHub(activeHubDevices.firstOrNull()?.isOffline)
            }
            activeHubDevices.isEmpty()
                && activeViewsActingAsHub.isNotEmpty() -> {
                if (activeViewsActingAsHub.size > 1) HubDeviceState.HubsOrViews(activeViewsActingAsHub)
                else HubDeviceState.SingleViewActingAsHub
            }
            else -> HubDeviceState.Unknown
        }
    }
}
