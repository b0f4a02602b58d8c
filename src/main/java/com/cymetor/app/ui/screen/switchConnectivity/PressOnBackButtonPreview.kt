package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.util.preview.noOpFunction

@Preview(showBackground = true)
@Composable
fun PressOnBackButtonPreview() {
    // The back-button state's single callback is a placeholder, so this preview only shows how it
    // looks.
    ConnectivityScreen(
        state = ConnectivityScreenState.PressOnBackButton(noOpFunction()),
        onAction = noOpFunction(),
        onDeviceClick = noOpFunction(),
        onNavigateTo = noOpFunction(),
        onRetry = {_, _ ->})
}
