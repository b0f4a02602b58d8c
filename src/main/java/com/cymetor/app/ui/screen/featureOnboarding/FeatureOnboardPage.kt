/*
 * Describes one onboarding page: its light and dark images, title and description ids, and
 * tracking event.
 */
package com.cymetor.app.ui.screen.featureOnboarding

import com.cymetor.analytics.TrackingEvent

data class FeatureOnboardPage(
    val imageResLight: Int,
    val imageResDark: Int,
    val title: Int,
    val description: Int,
    val trackingEvent: TrackingEvent,
)
