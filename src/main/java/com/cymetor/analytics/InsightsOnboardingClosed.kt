package com.cymetor.analytics

/**
 * Tracked as onboarding_insights_closed; the page value is whatever InsightsPage.toString()
 * returns.
 */
data class InsightsOnboardingClosed(val page: InsightsPage) : TrackingEvent(
    name = "onboarding_insights_closed",
    payload = mapOf("page" to page.toString())
)
