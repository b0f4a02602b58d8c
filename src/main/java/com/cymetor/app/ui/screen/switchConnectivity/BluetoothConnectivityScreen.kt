/*
 * Renders a bottom-sheet page shown while Bluetooth is connected, offering two choices: the
 * primary button calls switchToSmartlink and the secondary one calls closeBottomSheet. It uses the
 * same headline and theme-based illustration as the connected-info page, with a different body
 * text.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetPage
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

@Composable
fun BluetoothConnectivityScreen(
    switchToSmartlink: () -> Unit,
    closeBottomSheet: () -> Unit,
) {
    // Both actions are only forwarded, and this composable keeps no state, so the caller decides
    // what switching or closing does.
    BottomSheetPage(
        primaryActionText = R.string.switchToSmartlinkTitle.asString(),
        onPrimaryActionClicked = switchToSmartlink,
        secondaryActionText = R.string.bluetoothConnectedSecondaryAction.asString(),
        onSecondaryActionClicked = closeBottomSheet,
        imageResId = if (LocalTheme.current == Theme.DARK) R.drawable.connectivity_bluetooth_dark
        else R.drawable.connectivity_bluetooth,
        headline = R.string.bluetoothConnectedHeadline.asString(),
        bodyText = R.string.bluetoothConnectedBody.asString(),
    )
}

@Composable
@Preview
fun BluetoothConnectivityScreenPreview() {
    CymetorTheme {
        // The arguments are positional: the first no-op fills switchToSmartlink and the second
        // fills closeBottomSheet.
        BluetoothConnectivityScreen({}, {})
    }
}
