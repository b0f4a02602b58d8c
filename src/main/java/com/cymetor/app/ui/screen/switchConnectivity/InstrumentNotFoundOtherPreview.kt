/*
 * Previews ConnectivityScreen in the InstrumentNotFound state with the string "2930017777" and a
 * no-op callback; it differs from InstrumentNotFoundPreview only in that string, so both variants
 * can be compared side by side.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.util.preview.noOpFunction

@Preview(showBackground = true)
@Composable
fun InstrumentNotFoundOtherPreview() {
    ConnectivityScreen(
        screenState = ConnectivityScreenState.InstrumentNotFound("2930017777", noOpFunction()),
        closeBottomSheet = noOpFunction(),
        displaySupport = noOpFunction(),
        displayLocationInfo = noOpFunction(),
        onBatteriesReinsertClicked = {_, _ ->})
}
