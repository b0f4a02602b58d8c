/*
 * Maps each Bluetooth error state to its screen content and to a title string resource.
 * BluetoothErrorScreen hands onScreenTrack to OnResume, then picks one of four composables by
 * state. asTitleStringRes is an expression over the same states, so it must stay exhaustive
 * whenever BluetoothErrorState gains a case.
 */
package com.cymetor.app.ui.component.error

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.util.BluetoothErrorState
import com.cymetor.app.ui.util.compose.OnResume

@Composable
fun BluetoothErrorScreen(
    state: BluetoothErrorState,
    onLocationInfoClicked: () -> Unit,
    onScreenTrack: () -> Unit,
) {

    OnResume(onScreenTrack)

    when (state) {
        BluetoothErrorState.BluetoothDisabled -> BluetoothDisabled()
        BluetoothErrorState.BluetoothNotAvailable -> MissingBluetooth()
        BluetoothErrorState.LocationServicesDisabled -> LocationServicesDisabled(
            onLocationInfoClicked = onLocationInfoClicked
        )
        // Missing permissions reuse onLocationInfoClicked, the same callback as the
        // location-services case, so both screens route to one handler.
        BluetoothErrorState.MissingBluetoothPermissions -> GrantPermission(
            onLocationInfoClicked = onLocationInfoClicked
        )
    }
}

/**
 * For the location and permission states this returns the enable-button titles rather than
 * separate error titles.
 */
@StringRes
fun BluetoothErrorState.asTitleStringRes(): Int =
    when (this) {
        BluetoothErrorState.BluetoothDisabled -> R.string.bluetoothNotEnabledErrorTitle
        BluetoothErrorState.BluetoothNotAvailable -> R.string.bluetoothNotAvailableErrorTitle
        BluetoothErrorState.LocationServicesDisabled -> R.string.enableLocationButtonTitle
        BluetoothErrorState.MissingBluetoothPermissions -> R.string.enablePermissionButtonTitle
    }

@Preview
@Composable
fun BluetoothErrorScreenPreview() {
    CymetorTheme {
    }
}
