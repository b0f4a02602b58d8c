/*
 * Keeps a composable lambda that renders BluetoothConnectedInfoScreen with noOpFunction() as its
 * closeBottomSheet callback.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.util.preview.noOpFunction

internal val bluetoothConnectedInfoScreenLambda: @Composable () -> Unit =
    @Composable {
        BluetoothConnectedInfoScreen(
            closeBottomSheet = noOpFunction(),
        )
    }
