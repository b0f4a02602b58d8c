/*
 * Supplies three preview composables that render ResetDeviceScreen in its Idle state. They differ
 * only in the serial number passed in, and all six callback arguments are filled by
 * noOpFunction(). Each lambda is a standalone property, so a preview can use it without building a
 * view model.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.reset.device

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.util.preview.noOpFunction

/**
 * Holds the previews as fixed lambda values, which are created once when the object is first
 * accessed.
 */
internal object ComposableSingletons {
    // Previews
    @Suppress("ktlint:standard:property-naming")
    val lambda867521333: @Composable () -> Unit = {
        ResetDeviceScreen(
            ResetDeviceScreenState.Idle("2930017777"),
            noOpFunction(),
            noOpFunction(),
            noOpFunction(),
            noOpFunction(),
            noOpFunction(),
            noOpFunction(),
        )
    }

    @Suppress("ktlint:standard:property-naming")
    val lambda1026105534: @Composable () -> Unit = {
        ResetDeviceScreen(
            ResetDeviceScreenState.Idle("3210001000"),
            noOpFunction(),
            noOpFunction(),
            noOpFunction(),
            noOpFunction(),
            noOpFunction(),
            noOpFunction(),
        )
    }

    @Suppress("ktlint:standard:property-naming")
    val lambda1099088657: @Composable () -> Unit = {
        ResetDeviceScreen(
            ResetDeviceScreenState.Idle("3250001000"),
            noOpFunction(),
            noOpFunction(),
            noOpFunction(),
            noOpFunction(),
            noOpFunction(),
            noOpFunction(),
        )
    }
}
