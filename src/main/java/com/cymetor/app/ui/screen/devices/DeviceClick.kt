/*
 * Binds a device to a click callback; invoking it reports that device with the flag false.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.model.Device

internal class DeviceClick(
    private val onDeviceClicked: (Device, Boolean) -> Unit,
    private val device: Device,
) : () -> Unit {
    override fun invoke() {
        onDeviceClicked(device, false)
    }
}
