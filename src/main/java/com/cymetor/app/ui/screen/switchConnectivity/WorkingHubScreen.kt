/*
 * Presents a bottom sheet saying the device is not connected while a working hub is in use, with a
 * close action and an offer to switch to Bluetooth. All texts come from string resources and go
 * straight into BottomSheetPage. The preview draws the same page with fixed English text and no-op
 * callbacks.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetPage

@Composable
fun WorkingHubScreen(switchToBle: () -> Unit, closeBottomSheet: () -> Unit) {

    val title = asString(R.string.deviceNotConnectedTitle)
    val icon = R.drawable.connectivit_smartlink_lost
    val message = asString(R.string.deviceNotConnectedWithWorkingHub)
    val switchButtonTitle = asString(R.string.switchToBluetooth)
    val closeDialogButtonTitle = asString(R.string.closeButtonTitle)

    // Closing is the primary action and switching to Bluetooth the secondary one; both callbacks
    // pass through unchanged, so the caller decides what each does.
    BottomSheetPage(
        primaryActionText = closeDialogButtonTitle,
        onPrimaryActionClicked = closeBottomSheet,
        imageResId = icon,
        headline = title,
        bodyText = message,
        secondaryActionText = switchButtonTitle,
        onSecondaryActionClicked = switchToBle,
    )
}

/**
 * Wraps the page in CymetorTheme and a Surface, whereas WorkingHubScreen relies on the theme its
 * caller provides.
 */
@Composable
fun WorkingHubScreenPreview() {
    CymetorTheme {
        Surface {
            BottomSheetPage(
                primaryActionText = "Close",
                onPrimaryActionClicked = { },
                imageResId = R.drawable.connectivit_smartlink_lost,
                headline = "Your Smart Air is disconnected from the broker",
                bodyText = "Since you currently are in Diagnostics mode while using Working hub Switch the connection mode to Bluetooth connection",
                secondaryActionText = "Switch to Bluetooth",
                onSecondaryActionClicked = { })
        }
    }
}
