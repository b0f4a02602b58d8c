/*
 * Previews ConnectivityScreen in the SwitchSmartLinkToBle state, which takes two callbacks; both
 * are no-ops here, as are the screen's close, support, location and batteries-reinsert handlers.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.util.preview.noOpFunction

@Preview(showBackground = true)
@Composable
fun SwitchSmartLinkToBlePreview() {
    ConnectivityScreen(
        screenState = ConnectivityScreenState.SwitchSmartLinkToBle(noOpFunction(), noOpFunction()),
        closeBottomSheet = noOpFunction(),
        displaySupport = noOpFunction(),
        displayLocationInfo = noOpFunction(),
        onBatteriesReinsertClicked = {_, _ ->})
}
