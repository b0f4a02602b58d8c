package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.Device
import kotlinx.coroutines.flow.FlowCollector

internal class NonAirPurifierDetailsCollector(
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

        // Unlike the air purifier collector, this writes no chips to screen state; detail is null
        // for a hub with no firmware version.
        model.loadExtraDeviceInfo(device, detail)
    }
}
