/*
 * Shows a bottom-sheet page for a hub that is inactive, built from BottomSheetPage with resource
 * strings, an image and a red attention sub-headline. Closing is the primary action and
 * switchToBle is the secondary one. Both callbacks are passed straight through, so the caller
 * decides what each tap does. The preview wraps the page in CymetorTheme.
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
fun InactiveHubScreen(
    switchToBle: () -> Unit,
    closeBottomSheet: () -> Unit
) {
    BottomSheetPage(
        primaryActionText = asString(resId = R.string.closeButtonTitle),
        onPrimaryActionClicked = closeBottomSheet,
        imageResId = R.drawable.connectivit_smartlink_lost,
        headline = asString(resId = R.string.unpluggedViewDeviceTitle),
        subHeadlineIconResId = R.drawable.ic_attention_red,
        subHeadlineColor = CymetorColors.PERSIAN_RED,
        bodyText = asString(resId = R.string.unpluggedViewDeviceShortDescription),
        footerText = asString(resId = R.string.unpluggedViewDeviceLongDescription),
        secondaryActionText = asString(resId = R.string.switchToBleSecondaryAction),
        onSecondaryActionClicked = switchToBle,
    )
}

@Preview
@Composable
fun InactiveHubScreenPreview() {
    CymetorTheme {
        InactiveHubScreen(
            switchToBle = {},
            closeBottomSheet = {}
        )
    }
}
