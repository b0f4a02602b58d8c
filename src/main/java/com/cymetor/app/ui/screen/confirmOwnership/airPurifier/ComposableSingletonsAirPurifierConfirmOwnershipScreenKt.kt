package com.cymetor.app.ui.screen.confirmOwnership.airPurifier

import androidx.compose.runtime.Composable

/**
 * Two fixed renderings of the screen, idle and loading. Continue does nothing in either.
 */
object ComposableSingletonsAirPurifierConfirmOwnershipScreenKt {
    internal val lambda1: @Composable () -> Unit =
        {
            AirPurifierConfirmOwnershipScreen(
                isLoading = false,
                onContinue = {},
            )
        }

    internal val lambda2: @Composable () -> Unit =
        { AirPurifierConfirmOwnershipScreen(isLoading = true, onContinue = {}) }
}
