/*
 * Shows the bottom-sheet page for a device already connected through the smartlink. Close is the
 * primary action and switchToBle the secondary one. No sub-headline icon, colour or body text is
 * passed, so those parameters fall back to BottomSheetPage's defaults.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetPage

@Composable
fun SmartlinkConnectivityScreen(
    switchToBle: () -> Unit,
    closeBottomSheet: () -> Unit
) {
    BottomSheetPage(
        primaryActionText = asString(resId = R.string.closeButtonTitle),
        onPrimaryActionClicked = closeBottomSheet,
        imageResId = R.drawable.connectivity_smartlink,
        headline = asString(resId = R.string.smartlinkConnectedHeadline),
        footerText = asString(resId = R.string.smartlinkConnectedBody),
        secondaryActionText = asString(resId = R.string.smartlinkConnectedSecondaryAction),
        onSecondaryActionClicked = switchToBle
    )
}

@Preview
@Composable
fun SmartlinkConnectivityScreenPreview() {
    CymetorTheme {
        // Positional order follows the declaration: the first lambda is switchToBle, the second
        // closeBottomSheet.
        SmartlinkConnectivityScreen({}, {})
    }
}
