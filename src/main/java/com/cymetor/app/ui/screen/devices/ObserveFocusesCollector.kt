/*
 * Each Unit emission recomputes the focuses for the device list fixed at construction and writes
 * them into the screen state.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.model.Device
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveFocusesCollector(
    private val viewModel: DevicesViewModel,
    private val homeDevices: List<Device>,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) = viewModel.updateState {
        it.copy(
            devicesFocuses = viewModel.getDevicesFocuses(homeDevices),
        )
    }
}
