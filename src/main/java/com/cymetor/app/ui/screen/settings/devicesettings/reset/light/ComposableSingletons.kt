/*
 * Holds two composable lambdas that each render ResetDeviceUiSettings in its Idle state with a
 * fixed serial number, passing a noOpFunction() result for the bottom-sheet, support and start and
 * end reset callbacks.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.reset.light

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.util.preview.noOpFunction

internal object ComposableSingletons {

    internal val lambda1542307589: @Composable () -> Unit = {
        ResetDeviceUiSettings(
            screenState = ResetDeviceUiSettingsScreenState.Idle(serialNumber = "2930017777"),
            closeBottomSheet = noOpFunction(),
            displaySupport = noOpFunction(),
            startResetting = noOpFunction(),
            endResetting = noOpFunction(),
        )
    }

    /**
     * Differs from the lambda above only in the serial number given to Idle.
     */
    internal val lambda1122021144: @Composable () -> Unit = {
        ResetDeviceUiSettings(
            screenState = ResetDeviceUiSettingsScreenState.Idle(serialNumber = "3210001000"),
            closeBottomSheet = noOpFunction(),
            displaySupport = noOpFunction(),
            startResetting = noOpFunction(),
            endResetting = noOpFunction(),
        )
    }
}
