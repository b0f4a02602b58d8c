package com.cymetor.app.ui.screen.confirmOwnership.airPurifier

import androidx.compose.runtime.Composable

/**
 * Two fixed renderings of the screen, idle and failed. Continue does nothing in either.
 */
object ComposableSingletonsAirPurifierConfirmOwnershipScreenKt {
    internal val lambda1: @Composable () -> Unit =
        {
            AirPurifierConfirmOwnershipScreen(
                failed = false,
                onAction = {},
            )
        }

    internal val lambda2: @Composable () -> Unit =
        { AirPurifierConfirmOwnershipScreen(failed = true, onAction = {}) }
}
