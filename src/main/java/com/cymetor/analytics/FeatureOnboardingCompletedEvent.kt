package com.cymetor.analytics

/**
 * To track completed event for a given page
 */
class FeatureOnboardingCompletedEvent(
    page: FeatureOnboardingPage,
    properties: Map<String, Any?>,
) : FeatureOnboardingPageEvent("${page}_completed", properties) {
    /**
     * Sends no properties; the page's toString gives the name onboarding_<page>_completed.
     */
    constructor(page: FeatureOnboardingPage) : this(page, emptyMap())
}
