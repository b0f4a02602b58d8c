/*
 * Shows the unknown-state error screen through ErrorScreen, whose only action is a close button
 * that calls onClose.
 */
package com.cymetor.app.ui.component.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.util.preview.noOpFunction

@Composable
fun UnknownStateError(onClose: () -> Unit) {
    // Unlike the other error screens, this one passes no more-info link and takes no tracking
    // callback.
    ErrorScreen(
        icon = R.drawable.ic_error_unknown_state,
        title = R.string.unknownStateErrorTitle,
        subtitle = R.string.unknownStateErrorSubtitle,
        nextButtonTitle = R.string.closeButtonTitle,
        onNextClick = onClose,
    )
}

@Preview
@Composable
private fun UnknownStateErrorPreview() {
    UnknownStateError(onClose = noOpFunction())
}
