package com.cymetor.analytics

/**
 * To track closed event for a given page
 */
class FeatureOnboardingClosedEvent(
    page: FeatureOnboardingPage,
    properties: Map<String, Any?>,
) : FeatureOnboardingPageEvent("${page}_closed", properties) {
    /**
     * Sends no properties; the page's toString gives the name onboarding_<page>_closed.
     */
    constructor(page: FeatureOnboardingPage) : this(page, emptyMap())
}
