/*
 * Turns a BluetoothErrorState into an error screen and into a title string resource. The screen
 * hands onScreenTrack to OnResume and then shows one of four error composables. Only the
 * permission and location-services cases receive onLocationInfoClicked. asTitleStringRes uses when
 * as an expression, so adding a new state stops compilation until it is mapped there.
 */
package com.cymetor.app.ui.component.error

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.util.BluetoothErrorState
import com.cymetor.app.ui.util.compose.OnResume

@Composable
fun BluetoothErrorScreen(
    state: BluetoothErrorState,
    onLocationInfoClicked: () -> Unit,
    onScreenTrack: () -> Unit,
) {
    OnResume(action = onScreenTrack)

    // Each state maps to exactly one composable, and the remaining two cases take no callback.
    when (state) {
        BluetoothErrorState.BluetoothNotAvailable -> MissingBluetooth()
        BluetoothErrorState.BluetoothDisabled -> BluetoothDisabled()
        BluetoothErrorState.MissingBluetoothPermissions -> GrantPermission(onLocationInfoClicked)
        BluetoothErrorState.LocationServicesDisabled -> LocationServicesDisabled(onLocationInfoClicked)
    }
}

@StringRes
fun BluetoothErrorState.asTitleStringRes(): Int = when (this) {
    BluetoothErrorState.BluetoothDisabled -> R.string.bluetoothNotEnabledErrorTitle
    BluetoothErrorState.BluetoothNotAvailable -> R.string.bluetoothNotAvailableErrorTitle
    // The location-services and permission cases reuse button title strings as their titles.
    BluetoothErrorState.LocationServicesDisabled -> R.string.enableLocationButtonTitle
    BluetoothErrorState.MissingBluetoothPermissions -> R.string.enablePermissionButtonTitle
}
