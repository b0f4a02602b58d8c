package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.util.preview.noOpFunction

@Preview(showBackground = true)
@Composable
fun BluetoothConnectedPreview() {
    // onBatteriesReinsertClicked takes two arguments, so it gets an inline empty lambda instead of noOpFunction().
    ConnectivityScreen(
        screenState = ConnectivityScreenState.BluetoothConnected(noOpFunction()),
        closeBottomSheet = noOpFunction(),
        displaySupport = noOpFunction(),
        displayLocationInfo = noOpFunction(),
        onBatteriesReinsertClicked = {_, _ ->})
}
