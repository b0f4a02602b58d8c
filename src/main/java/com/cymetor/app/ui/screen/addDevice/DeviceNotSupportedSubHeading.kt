/*
 * Composable holder that keeps a device type and a store-link tap handler, and renders
 * DeviceNotSupportedInfo with both when invoked.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.compose.runtime.Composable

import com.cymetor.shared.domain.model.DeviceType

internal class DeviceNotSupportedSubHeading(
    private val deviceType: DeviceType,
    private val onGooglePlayStoreLinkTap: () -> Unit
) {
    @Composable
    operator fun invoke() {
        DeviceNotSupportedInfo(deviceType, onGooglePlayStoreLinkTap)
    }
}
