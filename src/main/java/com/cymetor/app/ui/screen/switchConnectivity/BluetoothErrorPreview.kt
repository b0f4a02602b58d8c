/*
 * Renders ConnectivityScreen in the Compose preview with its Bluetooth error state set to
 * BluetoothDisabled and every callback doing nothing, so the error layout can be checked without a
 * device or Bluetooth hardware.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.util.BluetoothErrorState
import com.cymetor.app.ui.util.preview.noOpFunction

@Preview(showBackground = true)
@Composable
fun BluetoothErrorPreview() {
    ConnectivityScreen(
        screenState = ConnectivityScreenState.BluetoothError(BluetoothErrorState.BluetoothDisabled),
        closeBottomSheet = noOpFunction(),
        displaySupport = noOpFunction(),
        displayLocationInfo = noOpFunction(),
        onBatteriesReinsertClicked = {_, _ ->})
}
