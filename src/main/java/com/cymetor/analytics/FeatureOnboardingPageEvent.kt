/*
 * Adds the onboarding_ prefix to a name only when it is missing, so welcome_closed becomes
 * onboarding_welcome_closed.
 */
package com.cymetor.analytics

import com.cymetor.analytics.data.PropertyKey

/**
 * Onboarding event whose name always starts with the onboarding prefix
 */
open class FeatureOnboardingPageEvent(
    name: String,
    properties: Map<String, Any?> = emptyMap(),
) : TrackingEvent(
    name = if (!name.startsWith(PREFIX)) "$PREFIX$name" else name,
    properties,
) {
    /**
     * The name here is already prefixed, so it is not prefixed twice, and + returns a new map that
     * replaces any earlier page index.
     */
    fun with(pageIndex: Int) = FeatureOnboardingPageEvent(
        name,
        properties + (PropertyKey.PAGE_INDEX.value to pageIndex),
    )

    companion object {
        private const val PREFIX = "onboarding_"
    }
}
