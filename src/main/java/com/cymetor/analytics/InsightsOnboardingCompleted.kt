/*
 * Tracking event for completing the insights onboarding, recording the page's string form under
 * "page".
 */
package com.cymetor.analytics

import com.cymetor.shared.ui.screen.insights.InsightsOnboardingPage as InsightsPage

data class InsightsOnboardingCompleted(val page: InsightsPage) : TrackingEvent(
    name = "onboarding_insights_completed",
    properties = mapOf("page" to page.toString())
)
