/*
 * Lists the insights onboarding pages for analytics, numbered from 1 with snake_case labels, and
 * prints each entry as its label.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.analytics.FeatureOnboardingPageEvent

enum class InsightsOnboardingPageEvent(
    override val pageIndex: Int,
    override val label: String
) : FeatureOnboardingPageEvent {
    INTRODUCING_INSIGHTS(1, "introducing_insights"),
    POLLEN_IS_HERE(2, "pollen_is_here"),
    WATCH_THIS_SPACE(3, "watch_this_space");

    override fun toString() = label
}
