/*
 * Previews ConnectivityScreen in the InstrumentNotFound state with the string "3210005000" and a
 * no-op callback; only that string sets it apart from InstrumentNotFoundOtherPreview, so both
 * variants can be compared side by side.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.util.preview.noOpFunction

@Preview(showBackground = true)
@Composable
fun InstrumentNotFoundPreview() {
    ConnectivityScreen(
        screenState = ConnectivityScreenState.InstrumentNotFound("3210005000", noOpFunction()),
        closeBottomSheet = noOpFunction(),
        displaySupport = noOpFunction(),
        displayLocationInfo = noOpFunction(),
        onBatteriesReinsertClicked = {_, _ ->})
}
