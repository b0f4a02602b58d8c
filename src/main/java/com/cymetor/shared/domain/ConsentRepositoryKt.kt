/*
 * Converts an update-consent model into a user-consent model by copying its fields.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.UpdateConsent
import com.cymetor.shared.domain.model.UserConsent

internal fun UpdateConsent.asUserConsent() =
    UserConsent(consent, enabled, timestamp, consentText, textLocale)
