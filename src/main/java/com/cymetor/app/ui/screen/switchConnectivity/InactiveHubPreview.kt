/*
 * Shows ConnectivityScreen in the Compose preview for the InactiveHub state; the state's two
 * callbacks and all four screen handlers are no-ops, so tapping any button changes nothing here.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.util.preview.noOpFunction

@Preview(showBackground = true)
@Composable
fun InactiveHubPreview() {
    ConnectivityScreen(screenState = ConnectivityScreenState.InactiveHub(noOpFunction(), noOpFunction()),
        closeBottomSheet = noOpFunction(), displaySupport = noOpFunction(),
        displayLocationInfo = noOpFunction(),
        onBatteriesReinsertClicked = {_, _ ->})
}
