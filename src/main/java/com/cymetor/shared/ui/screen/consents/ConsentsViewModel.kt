/*
 * Drives the consents screen: it loads the stored consents, tracks which ones the user toggles,
 * and saves them, with every step reflected in screenState. onStart loads the data and moves the
 * screen from loading to idle. updateConsent, isAnyConsentModified reads and saveConsents all call
 * check on the idle state, so they throw if called before loading finishes or after a save
 * completes. Saving builds one update per known consent, sends analytics, then stores the updates
 * in a coroutine. A failed store shows an error only when the source is settings.
 */
package com.cymetor.shared.ui.screen.consents

import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.data.Category
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ButtonClickedEvent
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.mvvm.StatefulViewModel
import com.cymetor.mvvm.state
import com.cymetor.shared.domain.model.Consent
import com.cymetor.shared.domain.model.UpdateConsent
import com.cymetor.shared.domain.model.UserConsent
import com.cymetor.shared.usecase.GetConsentsUseCase
import com.cymetor.shared.usecase.UpdateConsentsUseCase
import com.cymetor.shared.util.SystemLocale
import com.cymetor.shared.util.dateTime.now
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val TRACKING_SAVE_BUTTON_LABEL = "Save"

class ConsentsViewModel : StatefulViewModel(), KoinComponent {

    private val getConsentsUseCase: GetConsentsUseCase by inject()
    private val updateConsentsUseCase: UpdateConsentsUseCase by inject()
    private val eventTracker: EventTracker by inject()
    private val logger = Logger("ConsentsViewModel")
    private val systemLocale: SystemLocale by inject()

    /**
     * Starts in the loading state and can only be changed inside this class. Assignments go
     * through the state delegate.
     */
    var screenState: ConsentsScreenState by state(ConsentsScreenState.LoadingScreenState)
        private set

    fun onStart() {
        getConsents()
        eventTracker.track(event = ScreenViewEvent(screenUrl = ScreenUrl.SETTINGS_CONSENTS))
    }

    fun saveConsents(consents: List<ConsentDetails>, source: ConsentPageSource) {
        val currentState = screenState
        // Throws IllegalStateException while loading or after the screen has moved to the updated
        // state.
        check(currentState is ConsentsScreenState.IdleScreenState)

        // Built and tracked before the coroutine starts, so the click events are sent even when
        // the later store fails.
        val updateConsents = getAllUpdateConsents(currentState, consents)

        trackUpdatedConsents(updatedConsents = updateConsents, source = source)

        viewModelScope.launch {
            // Copies the state captured at entry, so the whole save works from that snapshot of
            // toggles.
            screenState = currentState.copy(isUpdating = true)

            val attributes = mapOf(
                "provided_consents" to consents,
                "updated_consents" to updateConsents,
                "source" to source,
            )

            runCatching {
                logger.info(message = "Attempting to store consents.", args = attributes)

                updateConsentsUseCase.run(updatedConsents = updateConsents, consentPageSource = source)
            }.onSuccess {
                logger.info(message = "Successfully stored consents.", args = attributes)
                screenState = ConsentsScreenState.UpdatedConsentsScreenState(
                    updatedConsents = updateConsents.map { it.consent },
                )
            }.onFailure { exception ->

                logger.error(
                    message = LogMessage(message = "Failure in saveConsents.", args = attributes),
                    throwable = exception,
                )

                // Only the settings source stays idle and shows an error. From onboarding and
                // reminder the screen moves on to the updated state as if the save had worked.
                screenState = when (source) {
                    ConsentPageSource.SETTINGS -> currentState.copy(
                        isUpdating = false,
                        presentErrorMessage = true,
                    )

                    ConsentPageSource.ONBOARDING,
                    ConsentPageSource.REMINDER,
                    -> ConsentsScreenState.UpdatedConsentsScreenState(
                        updatedConsents = updateConsents.map { it.consent },
                    )
                }
            }
        }
    }

    private fun trackUpdatedConsents(updatedConsents: List<UpdateConsent>, source: ConsentPageSource) {
        // An empty list sends nothing. Otherwise one event goes out per consent: for example, two
        // updates from onboarding send two clicks on USER_ONBOARDING_CONSENTS, and each carries
        // its own consent_type and enabled values.
        updatedConsents.takeIf { it.isNotEmpty() }?.forEach { updatedConsent ->

            val url = when (source) {
                ConsentPageSource.ONBOARDING -> ScreenUrl.USER_ONBOARDING_CONSENTS
                ConsentPageSource.SETTINGS, ConsentPageSource.REMINDER -> ScreenUrl.SETTINGS_CONSENTS
            }

            eventTracker.track(
                event = ButtonClickedEvent(
                    screenUrl = url,
                    category = Category.CONSENTS,
                    label = TRACKING_SAVE_BUTTON_LABEL,
                    properties = mapOf(
                        "consent_type" to updatedConsent.consent.name,
                        "enabled" to updatedConsent.enabled.toString(),
                    ),
                ),
            )
        }
    }

    fun updateConsent(consent: Consent, isEnable: Boolean) {
        val currentState = screenState
        check(currentState is ConsentsScreenState.IdleScreenState)

        // Replaces the idle state with one where the given consent's checked flag is set to
        // isEnable.
        screenState = currentState.toIdleScreenState(consent = consent, checked = isEnable)
    }

    fun isAnyConsentUpdated(): Boolean {
        val currentState = screenState
        check(currentState is ConsentsScreenState.IdleScreenState)

        // Reads the flag kept by the idle state. This throws under the same conditions as saving.
        return currentState.isAnyConsentModified
    }

    private fun getConsents() {
        viewModelScope.launch {
            val userConsentsList = getConsentsUseCase.run()
            // The defaults come before the stored list, so every Consent entry is present in the
            // input even when nothing has been stored yet.
            val defaultUserConsents = getDefaultUserConsents(timestamp = now())

            screenState = ConsentsScreenState.IdleScreenState(
                initialConsentStates = defaultUserConsents + userConsentsList,
            )
        }
    }

    private fun getAllUpdateConsents(
        idle: ConsentsScreenState.IdleScreenState,
        consentsDetails: List<ConsentDetails>,
    ): List<UpdateConsent> {
        // Details whose consent has no entry in consentStates are dropped. The enabled flag comes
        // from the screen state, not from the details. The text joins title and description with a
        // newline: "A" and "B" give "A\nB".
        return consentsDetails.mapNotNull { (consent, title, description) ->
            idle.consentStates[consent]?.let { consentState ->
                UpdateConsent(
                    consent = consent,
                    enabled = consentState.checked,
                    textLocale = systemLocale.locale(),
                    consentText = "$title\n$description",
                    timestamp = now(),
                )
            }
        }
    }

    private fun getDefaultUserConsents(timestamp: Instant): List<UserConsent> {
        // Gives one unchecked entry per Consent value, all with the same timestamp, empty text and
        // the current system locale.
        return Consent.entries.map { consent ->
            UserConsent(
                consent = consent,
                checked = false,
                timestamp = timestamp,
                consentText = "",
                textLocale = systemLocale.locale(),
            )
        }
    }
}
