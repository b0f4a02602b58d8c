/*
 * Shows a fixed error screen for an unsupported instrument, with a single button whose click goes
 * straight to the caller's onContactSupportClicked callback.
 */
package com.cymetor.app.ui.component.error

import com.cymetor.app.ui.component.CymetorPreview
import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme

@Composable
fun InstrumentNotSupported(onContactSupportClicked: () -> Unit) {
    ErrorScreen(
        subtitle = R.string.addDeviceErrorSupportRequiredSubtitle,
        icon = R.drawable.ic_cloud_error,
        title = R.string.instrumentNotSupportedTitle,
        nextButtonTitle = R.string.addDeviceErrorContactSupportTitle,
        onNextClick = onContactSupportClicked
    )
}

@CymetorPreview
@Composable
private fun InstrumentNotSupportedPreview() = CymetorTheme {
}
