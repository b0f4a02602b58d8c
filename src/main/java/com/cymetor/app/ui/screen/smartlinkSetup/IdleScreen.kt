package com.cymetor.app.ui.screen.smartlinkSetup

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetPage
import com.cymetor.app.ui.util.preview.noOpFunction

/**
 * About to set up Smartlink. Displays "Link Device" or "Do Not Link Device".
 */
@Composable
fun IdleScreen(
    skipSmartlinkSetup: () -> Unit, startSmartlinkSetup: () -> Unit, onScreenTrack: () -> Unit
) {
    // The link-device string labels the primary button and the do-not-link text labels the secondary
    // button; the primary button starts setup, the secondary one skips it.
    BottomSheetPage(
        headline = R.string.smartlinkSetupSubHeadline.asString(),
        bodyText = R.string.smartlinkSetupCaption.asString(),
        imageResId = R.drawable.onboarding_smartlink,
        secondaryActionText = R.string.smartlinkSetupDoNotLinkDevice.asString(),
        primaryActionText = R.string.smartlinkSetupLinkDevice.asString(),
        onPrimaryActionClicked = startSmartlinkSetup,
        onSecondaryActionClicked = skipSmartlinkSetup,
        onResume = onScreenTrack,
    )
}

@Preview(name = "smartlink - idle", showBackground = true)
@Composable
fun IdleScreenPreview() {
    // No-op callbacks make both buttons and screen tracking do nothing in preview.
    CymetorTheme { IdleScreen(noOpFunction(), noOpFunction(), noOpFunction()) }
}
