package com.cymetor.analytics

/**
 * Tracked as onboarding_insights_completed; the page value is whatever InsightsPage.toString()
 * returns.
 */
data class InsightsOnboardingCompleted(val page: InsightsPage) : TrackingEvent(
    name = "onboarding_insights_completed",
    payload = mapOf("page" to page.toString())
)
