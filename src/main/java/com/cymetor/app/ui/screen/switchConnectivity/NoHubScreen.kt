/*
 * Shows a bottom-sheet page for a device with no hub, using the same red attention sub-headline as
 * the inactive-hub page. It offers one action only: switchToBle is the primary button, and neither
 * a secondary action nor a close callback is given.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetPage

@Composable
fun NoHubScreen(
    switchToBle: () -> Unit
) {
    BottomSheetPage(
        primaryActionText = asString(resId = R.string.switchToBluetooth),
        onPrimaryActionClicked = switchToBle,
        imageResId = R.drawable.connectivity_no_hub,
        headline = asString(resId = R.string.deviceNotConnectedTitle),
        subHeadlineIconResId = R.drawable.ic_attention_red,
        subHeadlineColor = CymetorColors.PERSIAN_RED,
        bodyText = asString(resId = R.string.smartlinkConnectedNoHubError),
        footerText = asString(resId = R.string.deviceNotConnectedTroubleshooting)
    )
}

@Preview()
@Composable
fun NoHubScreenPreview() {
    CymetorTheme {
        // The trailing lambda is the no-op switchToBle.
        NoHubScreen {}
    }
}
