/*
 * Closed hierarchy of hub situations: three data-free states, plus a single hub with a nullable
 * offline flag and a device list case.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device

sealed interface HubDeviceState {
    data object Unknown : HubDeviceState
    data object NoActiveHubDevices : HubDeviceState
    data object SingleViewActingAsHub : HubDeviceState

    data class SingleHub(
        val isOffline: Boolean?
    ) : HubDeviceState

    data class HubsOrViews(
        val devices: List<Device>
    ) : HubDeviceState
}
