/*
 * Loading and idle states for the tracking consent screen, with no data attached.
 */
package com.cymetor.shared.ui.screen.consents

sealed interface TrackingConsentScreenState {
    data object LoadingScreenState : TrackingConsentScreenState

    data object IdleScreenState : TrackingConsentScreenState
}
