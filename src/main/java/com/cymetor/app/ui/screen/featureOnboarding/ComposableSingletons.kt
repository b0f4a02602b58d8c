/*
 * Holds one composable lambda that renders FeatureOnboardingScreen with three pollen pages in a
 * fixed order, a no-argument callback and a three-argument callback that both do nothing, and a
 * feature list containing only POLLEN_INTRODUCTION. Each page pairs the light and dark images of
 * the same step number with that step's title and subtitle. The first two pages carry a
 * FeatureOnboardingClosedEvent and the last carries a FeatureOnboardingCompletedEvent, so only the
 * final page is tied to a completed event.
 */
package com.cymetor.app.ui.screen.featureOnboarding

import androidx.compose.runtime.Composable
import com.cymetor.analytics.FeatureOnboardingClosedEvent
import com.cymetor.analytics.FeatureOnboardingCompletedEvent
import com.cymetor.app.R
import com.cymetor.shared.feature.FeatureOnboarding
import com.cymetor.shared.ui.screen.insights.InsightsOnboardingPage

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons {
    // Sample content showing the pollen onboarding pages with no-op callbacks
    internal val `lambda-2103765048`: @Composable () -> Unit = {
        FeatureOnboardingScreen(
            listOf(
                FeatureOnboardingPage(
                    imageResLight = R.drawable.pollen_onboarding_1_light,
                    imageResDark = R.drawable.pollen_onboarding_1_dark,
                    title = R.string.pollenOnboardingFirstPageTitle,
                    description = R.string.pollenOnboardingFirstPageSubtitle,
                    trackingEvent = FeatureOnboardingClosedEvent(InsightsOnboardingPage.INTRODUCING_INSIGHTS)
                ),
                FeatureOnboardingPage(
                    imageResLight = R.drawable.pollen_onboarding_2_light,
                    imageResDark = R.drawable.pollen_onboarding_2_dark,
                    title = R.string.pollenOnboardingSecondPageTitle,
                    description = R.string.pollenOnboardingSecondPageSubtitle,
                    trackingEvent = FeatureOnboardingClosedEvent(InsightsOnboardingPage.POLLEN_IS_HERE)
                ),
                FeatureOnboardingPage(
                    imageResLight = R.drawable.pollen_onboarding_3_light,
                    imageResDark = R.drawable.pollen_onboarding_3_dark,
                    title = R.string.pollenOnboardingThirdPageTitle,
                    description = R.string.pollenOnboardingThirdPageSubtitle,
                    trackingEvent = FeatureOnboardingCompletedEvent(InsightsOnboardingPage.WATCH_THIS_SPACE)
                )
            ),
            {},
            { _, _, _ -> },
            listOf(FeatureOnboarding.POLLEN_INTRODUCTION),
        )
    }
}
