/*
 * Returns a state copy with the device appended to its expanded devices, even if it is already
 * listed.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.model.DeviceId

class AddExpandedDevice(
    val deviceId: DeviceId,
) {
    operator fun invoke(state: DevicesScreenState): DevicesScreenState =
        state.copy(expandedStates = state.expandedStates + deviceId)
}
