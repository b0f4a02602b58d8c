package com.cymetor.app.ui.component.error

import androidx.compose.runtime.Composable
import com.cymetor.app.R

@Composable
fun MissingBluetooth() {
    // No action text or handler is passed, so this screen only informs.
    ErrorScreen(
        errorDescription = R.string.addDeviceWifiSetupMissingBluetoothErrorDescription,
        iconResource = R.drawable.ic_bluetooth_missing,
        titleResource = R.string.addDeviceWifiSetupMissingBluetoothErrorTitle,
    )
}

@[ThemedPreviews Composable]
private fun MissingBluetoothPreview() = MissingBluetooth()
