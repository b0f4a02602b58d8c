/*
 * Fills the shared error screen with the cloud-error icon and network-error texts, forwards an
 * optional try-again handler, and passes a resume callback to OnResume.
 */
package com.cymetor.app.ui.component.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.util.compose.OnResume

@Composable
fun NetworkError(
    modifier: Modifier = Modifier,
    onTryAgain: (() -> Unit)? = null,
    onResume: () -> Unit = {},
) {
    // The default onResume is a no-op, so callers that need no resume action can omit it.
    OnResume(action = onResume)
    ErrorScreen(
        modifier = modifier,
        icon = R.drawable.ic_cloud_error,
        title = R.string.networkErrorTitle,
        subtitle = R.string.networkErrorSubtitle,
        tryAgainButtonTitle = R.string.tryAgainButtonTitle,
        onTryAgainClick = onTryAgain,
    )
}

@Preview(showBackground = true)
@Composable
private fun NetworkErrorPreview() {
    CymetorTheme {
        // Renders with defaults only: a null try-again handler and a no-op resume action.
        NetworkError()
    }
}
