/*
 * Stores in the screen state the names of homes where every device is a hub.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.HomeDevices
import kotlinx.coroutines.flow.FlowCollector

internal class HubMonitoringCollector(
    private val viewModel: DevicesViewModel,
) : FlowCollector<List<HomeDevices>?> {
    override suspend fun emit(value: List<HomeDevices>?) = viewModel.updateState {
        // A null list gives an empty result, and a home with no devices is kept because all() is
        // true when there is nothing to check.
        it.copy(homeWithOnlyHub = value?.associate { device -> device.homeName to device.devices.all(Device::isHub) }?.filterValues { all -> all }?.keys?.toList().orEmpty())
    }
}
