/*
 * Describes one onboarding page: its light and dark theme images, its title and description string
 * resources, and the analytics event tied to that page.
 */
package com.cymetor.app.ui.screen.featureOnboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cymetor.analytics.FeatureOnboardingPageEvent

data class FeatureOnboardingPage(
    @DrawableRes val imageResLight: Int,
    @DrawableRes val imageResDark: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
    val trackingEvent: FeatureOnboardingPageEvent
)
