/*
 * Shows a fixed missing-Bluetooth error screen with only a subtitle, an icon and a title, so it
 * has no button or callback.
 */
package com.cymetor.app.ui.component.error

import com.cymetor.app.ui.component.CymetorPreview
import androidx.compose.runtime.Composable
import com.cymetor.app.R

@Composable
fun MissingBluetooth() {
    ErrorScreen(
        subtitle = R.string.addDeviceWifiSetupMissingBluetoothErrorDescription,
        icon = R.drawable.ic_bluetooth_missing,
        title = R.string.addDeviceWifiSetupMissingBluetoothErrorTitle,
    )
}

@[CymetorPreview Composable]
private fun MissingBluetoothPreview() = MissingBluetooth()
