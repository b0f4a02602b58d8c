/*
 * Holds one fixed composable that draws ConsentsScreen in its loading state for the onboarding
 * source. The consent, message and result callbacks are empty lambdas, and the refresh and label
 * handlers come from noOpFunction and noOpValueFunction.
 */
package com.cymetor.app.ui.screen.consents

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.ui.screen.consents.ConsentPageSource
import com.cymetor.shared.ui.screen.consents.ConsentsScreenState

object ComposableSingletonsConsentsScreenKt {
    /**
     * As a val in an object, this lambda is created once, and every read returns the same
     * instance.
     */
    internal val lambda1: @Composable () -> Unit =
        {
            ConsentsScreen(
                state = ConsentsScreenState.LoadingScreenState,
                onRefresh = noOpFunction(),
                onConsentChanged = { _, _ -> },
                onAcknowledgeMessage = { _, _ -> },
                source = ConsentPageSource.ONBOARDING,
                onGetConsentForLabel = noOpValueFunction(),
                onActionResult = { _ -> },
            )
        }
}
