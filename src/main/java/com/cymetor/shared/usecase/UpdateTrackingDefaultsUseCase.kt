/*
 * Maps consent categories to domain consents and declares a use case that applies tracking
 * defaults from a single advanced-tracking flag.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Consent

internal fun ConsentCategory.asConsent(): Consent? =
    when (this) {
        ConsentCategory.MARKETING -> Consent.OFFERS_NEWS_TIPS
        ConsentCategory.PERSONALIZATION -> Consent.IDENTIFIED_USER_TRACKING
        ConsentCategory.LEADS -> Consent.CONNECT_PROFESSIONAL
        // These categories have no matching Consent, so callers get null for them.
        ConsentCategory.STATISTICS, ConsentCategory.PREFERENCES, ConsentCategory.TRACKING_TEST -> null
    }

interface UpdateTrackingDefaultsUseCase {
    fun run(isAdvancedTrackingEnabled: Boolean)
}
