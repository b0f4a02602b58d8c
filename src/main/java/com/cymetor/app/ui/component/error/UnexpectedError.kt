/*
 * Builds the generic unexpected-error screen on top of ErrorScreen, with a try-again button and an
 * optional contact-support link. The serial-number overload works out the device platform and
 * hands off to the platform overload. That overload picks the icon from the current theme and the
 * subtitle from the platform.
 */
package com.cymetor.app.ui.component.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Platform

@Composable
fun UnexpectedError(
    serialNumber: String?,
    onRetry: () -> Unit,
    onScreenTrack: () -> Unit,
    onContactSupport: (() -> Unit)? = null,
) {
    // A null serial number stays null, so the platform overload shows its default subtitle;
    // otherwise DeviceType.fromSerialNumber supplies the platform.
    UnexpectedError(
        serialNumber?.let { DeviceType.fromSerialNumber(it).platform },
        onRetry,
        onScreenTrack,
        onContactSupport,
    )
}

@Composable
fun UnexpectedError(
    platform: Platform?,
    onRetry: () -> Unit,
    onScreenTrack: () -> Unit,
    onContactSupport: (() -> Unit)? = null,
) {
    // The tracking callback is given to OnResume rather than called directly while composing.
    OnResume(onScreenTrack)

    ErrorScreen(
        icon = when (LocalTheme.current) {
            Theme.DARK -> R.drawable.ic_generic_error_dark
            Theme.LIGHT -> R.drawable.ic_generic_error
        },
        title = R.string.unexpectedErrorTitle,
        subtitle = when (platform) {
            // Only TERN gets its own subtitle; null and every other platform fall through to the
            // Gen2 text.
            Platform.TERN -> R.string.unexpectedErrorSubtitleTern
            else -> R.string.unexpectedErrorSubtitleGen2
        },
        moreInfoText = R.string.addDeviceErrorContactSupportTitle,
        onMoreInfoClick = onContactSupport,
        nextButtonTitle = R.string.tryAgainButtonTitle,
        onNextClick = onRetry,
    )
}

@Preview
@Composable
private fun UnexpectedErrorPreview() {
    CymetorTheme {
        UnexpectedError(platform = null, onRetry = noOpFunction(), onScreenTrack = noOpFunction())
    }
}

@Preview
@Composable
private fun UnexpectedErrorTernPreview() {
    CymetorTheme {
        UnexpectedError(platform = Platform.TERN, onRetry = noOpFunction(), onScreenTrack = noOpFunction())
    }
}
