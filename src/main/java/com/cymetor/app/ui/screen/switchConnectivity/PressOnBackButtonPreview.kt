/*
 * Renders ConnectivityScreen in the Compose preview for the PressOnBackButton state; the state's
 * one callback and every screen handler do nothing, so only the layout and text can be checked.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.util.preview.noOpFunction

@Preview(showBackground = true)
@Composable
fun PressOnBackButtonPreview() {
    ConnectivityScreen(
        screenState = ConnectivityScreenState.PressOnBackButton(noOpFunction()),
        closeBottomSheet = noOpFunction(),
        displaySupport = noOpFunction(),
        displayLocationInfo = noOpFunction(),
        onBatteriesReinsertClicked = {_, _ ->})
}
