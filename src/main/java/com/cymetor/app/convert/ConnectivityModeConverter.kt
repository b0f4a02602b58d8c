/*
 * Builds user-facing labels from string resources, one for a device's connectivity mode and one
 * for its detailed connection state. Both are composable extensions on nullable receivers, so they
 * can only be called from composition. A null receiver gets a fallback label instead of failing:
 * unknown for the mode and fetching for the state.
 */
package com.cymetor.app.convert

import androidx.compose.runtime.Composable

import com.cymetor.app.R
import com.cymetor.app.ui.res.asRelativeDateString
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.converter.asLocalDateTime
import com.cymetor.shared.converter.toRelativeDate
import com.cymetor.shared.domain.DetailedDeviceConnectionState
import com.cymetor.shared.domain.model.ConnectivityMode
import com.cymetor.shared.domain.model.Device

@Composable
fun ConnectivityMode?.asLabel(device: Device): String {
    // Any mode not matched here, including null and UNKNOWN, falls to the unknown label.
    return when (this) {
        ConnectivityMode.BLE -> R.string.connectivityModeBle.asString()
        // Wi-Fi is the only mode whose label depends on the device. The else branch gives the
        // plain Wi-Fi label when isOffline is neither true nor false.
        ConnectivityMode.WIFI -> when (device.isOffline) {
            true -> R.string.connectivityModeWifiOffline.asString()
            false -> R.string.connectivityModeWifiOnline.asString()
            else -> R.string.connectivityModeWifi.asString()
        }
        ConnectivityMode.ETHERNET -> R.string.connectivityModeEthernet.asString()
        ConnectivityMode.SMARTLINK -> R.string.connectivityModeSmartlink.asString()
        else -> R.string.connectivityModeUnknown.asString()
    }
}

@Composable
fun DetailedDeviceConnectionState?.asLabel(): String {
    return when (this) {
        is DetailedDeviceConnectionState.BleLastConnected -> {
            // When toRelativeDate yields a relative date, its string form fills the placeholder.
            // Otherwise the raw time value is inserted as it is.
            R.string.bleLastConnected.asString(time.asLocalDateTime().toRelativeDate()?.asRelativeDateString() ?: time)
        }

        DetailedDeviceConnectionState.Ble -> R.string.bluetoothConnectedSubTitle.asString()
        DetailedDeviceConnectionState.BleReadyForSync -> R.string.readyForBleSync.asString()
        DetailedDeviceConnectionState.ConfiguringBle -> R.string.bleConnectionProgress.asString()
        DetailedDeviceConnectionState.Smartlink -> R.string.smartlinkConnectedSubTitle.asString()
        DetailedDeviceConnectionState.SmartlinkNotConnected -> R.string.deviceNotConnectedTitle.asString()
        DetailedDeviceConnectionState.ConfiguringSmartlink -> R.string.smartLinkConnectionProgress.asString()

        // These three states share the not-available label.
        DetailedDeviceConnectionState.Unknown,
        DetailedDeviceConnectionState.Error,
        DetailedDeviceConnectionState.SmartlinkNotAvailable -> R.string.notAvailable.asString()

        null -> R.string.connectivityStateFetching.asString()
    }
}
