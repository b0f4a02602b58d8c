/*
 * Holds two fixed composables: a TitleAppBar showing the consents page title, and
 * TrackingConsentScreen in its idle state with an update handler that ignores both arguments.
 */
package com.cymetor.app.ui.screen.consents

import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.ui.screen.consents.TrackingConsentScreenState

object ComposableSingletonsTrackingConsentScreenKt {
    /**
     * The title text is read from the string resource through asString.
     */
    internal val lambda1: @Composable () -> Unit =
        { TitleAppBar(title = R.string.consentsPageTitle.asString()) }

    internal val lambda2: @Composable () -> Unit =
        {
            TrackingConsentScreen(
                screenState = TrackingConsentScreenState.IdleScreenState,
                updateTrackingConsent = { _, _ -> },
            )
        }
}
