/*
 * Rebuilds the screen's set of expanded devices from stored presentation modes, limited to the
 * device ids given.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.DevicePresentationMode
import com.cymetor.shared.domain.model.DeviceId

// Keeps as expanded only the listed devices whose stored presentation mode is expanded.
class ExpandedDevicesFilter(
    val presentationModes: Map<DeviceId, DevicePresentationMode>,
    val deviceIds: List<DeviceId>,
) {
    operator fun invoke(state: DevicesScreenState): DevicesScreenState {
        // Any earlier expanded list is replaced wholesale, and the result follows the map's
        // iteration order. Listed ids with no stored mode end up collapsed.
        return state.copy(
            expandedStates =
                presentationModes.entries
                    .filter { (deviceId, _) -> deviceId in deviceIds }
                    .associate { (deviceId, mode) -> deviceId to mode }
                    .filter { (_, mode) -> mode is DevicePresentationMode.Expanded }
                    .map { it.key },
        )
    }
}
