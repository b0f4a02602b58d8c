/*
 * Turns the offline bar's click into a call of onDeviceClicked with the stored device.
 */
package com.cymetor.app.ui.screen.settings.devicesettings

import com.cymetor.shared.domain.model.Device

internal class OfflineClickAction(
    private val onDeviceClicked: (Device) -> Unit,
    private val device: Device
) : () -> Unit {
    override fun invoke() {
        onDeviceClicked(device)
    }
}
