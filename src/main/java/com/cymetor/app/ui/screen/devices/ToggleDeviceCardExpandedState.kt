/*
 * Flips one device card between expanded and collapsed. The new mode is persisted through the view
 * model's repository before the updated state copy is returned.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.DevicePresentationMode
import com.cymetor.shared.domain.model.DeviceId

class ToggleDeviceCardExpandedState(
    val deviceId: DeviceId,
    val viewModel: DevicesViewModel,
) {
    operator fun invoke(state: DevicesScreenState): DevicesScreenState =
        if (state.isExpanded(deviceId)) {
            // The repository is written first so that the stored modes match what the screen
            // shows.
            viewModel.devicePresentationModeRepository.updatePresentationMode(
                deviceId,
                DevicePresentationMode.Collapsed,
            )
            // Minus removes just one occurrence of the id from the expanded devices.
            state.copy(expandedStates = state.expandedStates - deviceId)
        } else {
            viewModel.devicePresentationModeRepository.updatePresentationMode(
                deviceId,
                DevicePresentationMode.Expanded,
            )
            state.copy(expandedStates = state.expandedStates + deviceId)
        }
}
