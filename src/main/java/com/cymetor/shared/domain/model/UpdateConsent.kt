/*
 * Carries a consent's new enabled state with its localized text and timestamp.
 */
package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

data class UpdateConsent(
    val consent: Consent,
    val enabled: Boolean,
    val textLocale: String,
    val consentText: String,
    val timestamp: Instant,
)
