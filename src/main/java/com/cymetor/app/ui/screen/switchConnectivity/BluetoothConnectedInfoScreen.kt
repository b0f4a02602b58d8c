/*
 * Renders a bottom-sheet page confirming a Bluetooth connection. Its single primary button runs
 * closeBottomSheet, the texts come from string resources, and the illustration follows the current
 * theme.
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
fun BluetoothConnectedInfoScreen(
    closeBottomSheet: () -> Unit,
) {
    // The dark illustration is used only when LocalTheme is Theme.DARK; any other theme value gets
    // the light one.
    BottomSheetPage(
        primaryActionText = R.string.closeButtonTitle.asString(),
        onPrimaryActionClicked = closeBottomSheet,
        imageResId = if (LocalTheme.current == Theme.DARK) R.drawable.connectivity_bluetooth_dark
        else R.drawable.connectivity_bluetooth,
        headline = R.string.bluetoothConnectedHeadline.asString(),
        bodyText = R.string.bluetoothConnectedInfoSubHeading.asString(),
    )
}

@Composable
@Preview
fun BluetoothConnectedInfoScreenPreview() {
    CymetorTheme {
        // The empty trailing lambda fills closeBottomSheet, so the button does nothing in the
        // preview.
        BluetoothConnectedInfoScreen {}
    }
}
