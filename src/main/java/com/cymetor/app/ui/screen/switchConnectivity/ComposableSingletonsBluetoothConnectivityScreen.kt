/*
 * Keeps a composable lambda that renders BluetoothConnectivityScreen, passing noOpFunction() for
 * both switchToSmartlink and closeBottomSheet.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.util.preview.noOpFunction

internal val bluetoothConnectivityScreenLambda: @Composable () -> Unit =
    @Composable {
        BluetoothConnectivityScreen(
            switchToSmartlink = noOpFunction(),
            closeBottomSheet = noOpFunction(),
        )
    }
