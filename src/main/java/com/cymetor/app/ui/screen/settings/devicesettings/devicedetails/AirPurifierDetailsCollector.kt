/*
 * For one device, takes each emitted chip list and picks the chips to use. It writes them into the
 * summary screen state, then passes them to the view model to load more device info.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.Device
import kotlinx.coroutines.flow.FlowCollector

internal class AirPurifierDetailsCollector(
    private val device: Device,
    private val model: DeviceSettingsDetailViewModel,
) : FlowCollector<List<ChipAndVersion>> {

    override suspend fun emit(value: List<ChipAndVersion>) {
        // Hubs take their chips from the device firmware version instead of the emitted list
        val detail = if (device.isHub) {
            device.firmwareVersion?.chips
        } else {
            value
        }
        (model.screenState as? DeviceSettingsDetailScreenState.DeviceSummary)?.let {
            model.screenState = it.copy(chips = detail)
        }

        model.loadExtraDeviceInfo(device, detail)
    }
}
