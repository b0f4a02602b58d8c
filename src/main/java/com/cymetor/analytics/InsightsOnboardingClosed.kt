/*
 * Tracking event for closing the insights onboarding, recording the page's string form under
 * "page".
 */
package com.cymetor.analytics

import com.cymetor.shared.ui.screen.insights.InsightsOnboardingPage as InsightsPage

data class InsightsOnboardingClosed(val page: InsightsPage) : TrackingEvent(
    name = "onboarding_insights_closed",
    properties = mapOf("page" to page.toString())
)
