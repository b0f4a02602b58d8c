package com.cymetor.shared.ui.screen.consents

import com.cymetor.shared.domain.model.Consent
import com.cymetor.shared.domain.model.UserConsent

sealed interface ConsentsScreenState {
    data object LoadingScreenState : ConsentsScreenState

    /**
     * @param initialConsentStates initial checked state of each consent
     * @param consentStates all fetched consents with their states adjusted by user changes
     * @param isUpdating sending consent updates to the server
     * @param url url of the privacy notice
     */
    data class IdleScreenState(
        private val initialConsentStates: Map<Consent, Boolean>,
        val consentStates: Map<Consent, UserConsent>,
        val isUpdating: Boolean,
        val presentErrorMessage: Boolean = false,
        val url: String = "https://www.company.example/legal/privacy-notice"
    ) : ConsentsScreenState {
        /**
         * With duplicate consents, the last entry wins.
         */
        constructor(initialConsentStates: Collection<UserConsent>) : this(
            initialConsentStates = initialConsentStates.associate { it.consent to it.checked },
            consentStates = initialConsentStates.associate { it.consent to it },
            isUpdating = false
        )

        fun toIdleScreenState(consent: Consent, checked: Boolean) =
            consentStates.getValue(consent).let {
                val newState = it.copy(checked = checked)
                // Replacing an existing key keeps its position, so consentsToShow keeps its order.
                copy(consentStates = consentStates + (consent to newState))
            }

        /**
         * Consents in the order of [consentStates]
         */
        val consentsToShow: List<UserConsent>
            get() = consentStates.values.toList()

        /**
         * Computed once per instance; each copy recomputes it. A consent missing from
         * initialConsentStates compares against null, so it always counts as modified.
         */
        internal val modifiedConsentStates = consentStates.filter { (consent, state) ->
            state.checked != initialConsentStates[consent]
        }

        /**
         * Toggling a consent back to its initial value clears it.
         */
        val isAnyConsentModified: Boolean
            get() = modifiedConsentStates.isNotEmpty()
    }

    data class UpdatedConsentsScreenState(val updatedConsents: List<Consent>) : ConsentsScreenState

}
