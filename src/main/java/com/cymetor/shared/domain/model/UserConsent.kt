/*
 * Records whether a consent is checked, with its text, locale and timestamp.
 */
package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

data class UserConsent(
    val consent: Consent,
    val checked: Boolean,
    val timestamp: Instant,
    val consentText: String,
    val textLocale: String,
)
