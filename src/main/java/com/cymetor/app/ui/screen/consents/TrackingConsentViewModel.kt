/*
 * Records the user's identified-tracking consent choice during onboarding, then moves on to the
 * consents screen. A call to updateTrackingConsent switches the screen to loading and launches a
 * coroutine in viewModelScope. The coroutine builds one UpdateConsent from the flag, the shown
 * text, the device locale and the current time, then passes it to the use case. Success and
 * failure are both logged and lead to the same navigation.
 */
package com.cymetor.app.ui.screen.consents

import androidx.lifecycle.viewModelScope

import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.model.Consent
import com.cymetor.shared.domain.model.UpdateConsent
import com.cymetor.shared.ui.screen.consents.ConsentPageSource
import com.cymetor.shared.ui.screen.consents.TrackingConsentScreenState
import com.cymetor.shared.usecase.UpdateConsentsUseCase
import com.cymetor.shared.util.SystemLocale
import com.cymetor.shared.util.dateTime.now

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class TrackingConsentViewModel(
    private val router: Router
) :
    BaseViewModel<TrackingConsentScreenState>(TrackingConsentScreenState.IdleScreenState),
    KoinComponent {

    private val logger = Logger("TrackingConsentViewModel")
    /**
     * get() resolves the use case from Koin when the view model is constructed, while by inject()
     * below defers the locale lookup until its first use.
     */
    private val updateConsentsUseCase: UpdateConsentsUseCase = get()
    private val systemLocale: SystemLocale by inject()

    fun updateTrackingConsent(enabled: Boolean, consentText: String) {
        val loggingParameters = mapOf("consent_text" to consentText, "enabled" to enabled)
        // The loading state is set synchronously, before the coroutine starts, so the screen
        // reflects the pending update right away.
        setScreenState(TrackingConsentScreenState.LoadingScreenState)
        viewModelScope.launch {
            // runCatching turns an exception from the use case into a failure result, which is
            // logged here rather than left uncaught in the coroutine.
            runCatching {
                logger.info("Attempting to update tracking consent.", loggingParameters)
                val consents = listOf(
                    UpdateConsent(
                        consent = Consent.IDENTIFIED_USER_TRACKING,
                        enabled = enabled,
                        textLocale = systemLocale.locale(),
                        consentText = consentText,
                        timestamp = now()
                    )
                )
                updateConsentsUseCase.run(
                    consents,
                    consentPageSource = ConsentPageSource.ONBOARDING
                )
            }.onSuccess {
                logger.info("Successfully updated identified tracking consent.", loggingParameters)
                showConsents()
            }.onFailure {
                logger.error("Failed to update tracking consent.", loggingParameters, it)
                // Navigation runs even after a failed update, so an error does not keep the user
                // on the tracking step.
                showConsents()
            }
        }
    }

    private fun showConsents() {
        // The destination gets the same ONBOARDING page source that was sent with the consent
        // update.
        router.resetTo(
            Destination.CONSENTS,
            listOf(Destination.Argument.CONSENT_PAGE_SOURCE to ConsentPageSource.ONBOARDING)
        )
    }

}
