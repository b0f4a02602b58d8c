/*
 * Shows a fixed Wi-Fi error screen through ErrorScreen, with the unknown-state icon, a try-again
 * button wired to onRetry and an optional contact-support link.
 */
package com.cymetor.app.ui.component.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.preview.noOpFunction

@Composable
fun UnexpectedWiFiError(
    onRetry: () -> Unit,
    onScreenTrack: () -> Unit,
    onContactSupport: (() -> Unit)? = null,
) {
    // The tracking callback is handed to OnResume instead of being invoked here.
    OnResume(onScreenTrack)

    ErrorScreen(
        icon = R.drawable.ic_error_unknown_state,
        title = R.string.unexpectedWiFiErrorTitle,
        subtitle = R.string.unexpectedWiFiErrorSubtitle,
        moreInfoText = R.string.addDeviceErrorContactSupportTitle,
        onMoreInfoClick = onContactSupport,
        nextButtonTitle = R.string.tryAgainButtonTitle,
        onNextClick = onRetry,
    )
}

@Preview
@Composable
private fun UnexpectedWiFiErrorPreview() {
    CymetorTheme {
        // The preview omits onContactSupport, leaving its null default.
        UnexpectedWiFiError(onRetry = noOpFunction(), onScreenTrack = noOpFunction())
    }
}
