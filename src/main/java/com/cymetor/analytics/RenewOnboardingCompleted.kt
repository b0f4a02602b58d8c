/*
 * Event for completing the renew onboarding; "page" holds the RenewPage's snake_case value.
 */
package com.cymetor.analytics

data class RenewOnboardingCompleted(val page: RenewPage) : TrackingEvent(
    name = "onboarding_renew_completed",
    properties = mapOf("page" to page.toString())
)
