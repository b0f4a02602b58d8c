package com.cymetor.analytics

/**
 * Onboarding page whose string form is used in the [FeatureOnboardingPageEvent] name
 */
@Suppress("emptyDefaultConstructor")
interface FeatureOnboardingPage
