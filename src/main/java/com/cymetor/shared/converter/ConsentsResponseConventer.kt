/*
 * Maps each response consent to a UserConsent with its type, checked flag and timestamp;
 * consentText and textLocale are set to empty strings.
 */
package com.cymetor.shared.converter

import com.cymetor.openapiApp2.model.ConsentsResponse
import com.cymetor.shared.domain.model.UserConsent

fun ConsentsResponse.asDomainModel() = consents.map { userConsent ->

    UserConsent(
        consent = userConsent.type.asDomainModel(),
        checked = userConsent.checked,
        timestamp = userConsent.updatedAt.asInstant(),
        consentText = "",
        textLocale = ""
    )
}
