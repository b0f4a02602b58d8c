/*
 * Shows the fallback screen for unexpected Bluetooth failures, with a retry action. The
 * serial-number overload resolves a Platform through DeviceType.fromSerialNumber and delegates to
 * the platform overload. That overload hands onScreenTrack to OnResume and fills ErrorScreen,
 * choosing the icon by the current theme and the subtitle by platform.
 */
package com.cymetor.app.ui.component.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.isLightTheme
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Platform

/**
 * Use this overload when only the serial number is known. The platform lookup is not wrapped in
 * remember, so it runs again on every recomposition.
 */
@Composable
fun GenericBluetoothError(
    serialNumber: String,
    onRetry: () -> Unit,
    onScreenTrack: () -> Unit,
) {
    GenericBluetoothError(
        platform = DeviceType.fromSerialNumber(serialNumber).platform,
        onRetry = onRetry,
        onScreenTrack = onScreenTrack
    )
}

@Composable
fun GenericBluetoothError(
    platform: Platform,
    onRetry: () -> Unit,
    onScreenTrack: () -> Unit,
) {
    OnResume(onScreenTrack)

    ErrorScreen(
        icon = if (LocalTheme.current.isLightTheme()) {
            R.drawable.ic_error_unknown_state
        } else {
            R.drawable.ic_error_unknown_state_dark
        },
        title = R.string.unexpectedErrorTitle,
        subtitle = if (platform == Platform.TERN) {
            R.string.unexpectedErrorSubtitleTern
        } else {
            R.string.unexpectedErrorSubtitleGen2
        },
        tryAgainButtonTitle = R.string.tryAgainButtonTitle,
        onTryAgainClick = onRetry
    )
}

@Preview(name = "Gen2 - DeviceType")
@Composable
private fun GenericBluetoothErrorPreview() {
    CymetorTheme {
        GenericBluetoothError(serialNumber = "2930182394", onRetry = {}, onScreenTrack = {})
    }
}

@Preview(name = "Tern platform")
@Composable
private fun GenericBluetoothErrorTernPreview() {
    CymetorTheme {
        GenericBluetoothError(platform = Platform.TERN, onRetry = {}, onScreenTrack = {})
    }
}
