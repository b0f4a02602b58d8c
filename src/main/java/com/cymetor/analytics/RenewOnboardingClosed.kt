/*
 * Event for closing the renew onboarding; "page" holds the RenewPage's snake_case value.
 */
package com.cymetor.analytics

data class RenewOnboardingClosed(val page: RenewPage) : TrackingEvent(
    name = "onboarding_renew_closed",
    properties = mapOf("page" to page.toString())
)
