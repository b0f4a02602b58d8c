/*
 * Maps consent types both ways between the API opt-in enum and the domain Consent enum, and builds
 * the API update request from a domain UpdateConsent.
 */
package com.cymetor.shared.converter

import com.cymetor.openapiApp2.model.AppLocale
import com.cymetor.openapiApp2.model.ConsentUpdate
import com.cymetor.openapiApp2.model.DataAndPrivacyOptInType
import com.cymetor.shared.domain.model.Consent
import com.cymetor.shared.domain.model.UpdateConsent

fun DataAndPrivacyOptInType.asDomainModel() = when (this) {
    DataAndPrivacyOptInType.SEND_EXCLUSIVE_OFFERS_NEWS_AND_TIPS -> Consent.OFFERS_NEWS_TIPS
    DataAndPrivacyOptInType.PUT_IN_CONTACT_WITH_TRUSTED_3_RD_PARTY -> Consent.CONNECT_PROFESSIONAL
    DataAndPrivacyOptInType.WEEKLY_AIR_REPORT -> Consent.WEEKLY_AIR_REPORT
    DataAndPrivacyOptInType.IDENTIFIED_USER_TRACKING -> Consent.IDENTIFIED_USER_TRACKING
}

fun Consent.asApiModel() = when (this) {
    Consent.OFFERS_NEWS_TIPS -> DataAndPrivacyOptInType.SEND_EXCLUSIVE_OFFERS_NEWS_AND_TIPS
    Consent.CONNECT_PROFESSIONAL -> DataAndPrivacyOptInType.PUT_IN_CONTACT_WITH_TRUSTED_3_RD_PARTY
    Consent.WEEKLY_AIR_REPORT -> DataAndPrivacyOptInType.WEEKLY_AIR_REPORT
    Consent.IDENTIFIED_USER_TRACKING -> DataAndPrivacyOptInType.IDENTIFIED_USER_TRACKING
}

/**
 * The checked flag comes from enabled, and the locale string passes through asLocale so that an
 * unknown value still yields a valid locale.
 */
fun UpdateConsent.asApiModel() = ConsentUpdate(
    type = consent.asApiModel(),
    checked = enabled,
    textLocale = textLocale.asLocale(),
    text = consentText,
)

/**
 * Falls back to EN_US whenever decode returns null, so a locale is always returned.
 */
fun String.asLocale(): AppLocale {
    return AppLocale.decode(this) ?: AppLocale.EN_US
}
