/*
 * Shows the region-not-supported error by passing fixed icon and text resources to ErrorScreen.
 * The next button calls onShowMoreInfoClicked, and the more-info text calls
 * onContactSupportClicked.
 */
package com.cymetor.app.ui.component.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.util.compose.OnResume

@Composable
fun RegionNotSupportedError(
    onContactSupportClicked: () -> Unit,
    onShowMoreInfoClicked: () -> Unit,
    onScreenTrack: () -> Unit,
) {
    // The tracking callback goes to OnResume rather than ErrorScreen, so no user tap triggers it.
    OnResume(onScreenTrack)

    ErrorScreen(
        icon = R.drawable.ic_generic_error,
        title = R.string.regionNotSupportedTitle,
        subtitle = R.string.regionNotSupportedDescription,
        nextButtonTitle = R.string.learnMore,
        onNextClick = onShowMoreInfoClicked,
        moreInfoText = R.string.addDeviceErrorContactSupportTitle,
        onMoreInfoClick = onContactSupportClicked,
    )
}

@Preview
@Composable
private fun RegionNotSupportedErrorPreview() {
    CymetorTheme {
        // Empty lambdas fill all three callbacks, so nothing happens when the preview is tapped.
        RegionNotSupportedError({}, {}, {})
    }
}
