/*
 * Builds the three-page pollen introduction and hands it to the shared feature onboarding screen,
 * along with the sheet-closing callback and view model it received. Each page pairs light and dark
 * image resources with title and subtitle strings and an analytics event. Page order matters: the
 * first two pages carry a closed event and only the last carries a completed event. The single
 * POLLEN_INTRODUCTION entry is passed as a one-element list.
 */
package com.cymetor.app.ui.screen.insights

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import com.cymetor.analytics.FeatureOnboardingClosedEvent
import com.cymetor.analytics.FeatureOnboardingCompletedEvent
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingPage
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingScreen
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingViewModel
import com.cymetor.shared.feature.FeatureOnboarding
import com.cymetor.shared.ui.screen.insights.InsightsOnboardingPage

@Composable
fun PollenOnboardingScreen(
    closeBottomSheet: () -> Unit,
    viewModel: FeatureOnboardingViewModel
) {
    // remember keeps the same page list across recompositions, so the pages are built once per
    // composition entry rather than on every redraw.
    val onboardingPages = remember {
        mutableStateListOf(
            FeatureOnboardingPage(
                imageResLight = R.drawable.pollen_onboarding_1_light,
                imageResDark = R.drawable.pollen_onboarding_1_dark,
                title = R.string.pollenOnboardingFirstPageTitle,
                description = R.string.pollenOnboardingFirstPageSubtitle,
                trackingEvent = FeatureOnboardingClosedEvent(
                    InsightsOnboardingPage.INTRODUCING_INSIGHTS
                )
            ),
            FeatureOnboardingPage(
                imageResLight = R.drawable.pollen_onboarding_2_light,
                imageResDark = R.drawable.pollen_onboarding_2_dark,
                title = R.string.pollenOnboardingSecondPageTitle,
                description = R.string.pollenOnboardingSecondPageSubtitle,
                trackingEvent = FeatureOnboardingClosedEvent(
                    InsightsOnboardingPage.POLLEN_IS_HERE
                )
            ),
            FeatureOnboardingPage(
                imageResLight = R.drawable.pollen_onboarding_3_light,
                imageResDark = R.drawable.pollen_onboarding_3_dark,
                title = R.string.pollenOnboardingThirdPageTitle,
                description = R.string.pollenOnboardingThirdPageSubtitle,
                trackingEvent = FeatureOnboardingCompletedEvent(
                    InsightsOnboardingPage.WATCH_THIS_SPACE
                )
            )
        )
    }

    FeatureOnboardingScreen(
        onboardingPages = onboardingPages,
        closeBottomSheet = closeBottomSheet,
        viewModel = viewModel,
        featureOnboardings = listOf(FeatureOnboarding.POLLEN_INTRODUCTION)
    )
}

@Preview
@Composable
private fun PollenOnboardingScreenPreview() {
    // The preview wraps the screen in the app theme and builds a view model with no arguments,
    // with a no-op close callback.
    CymetorTheme {
        PollenOnboardingScreen(
            closeBottomSheet = {},
            viewModel = FeatureOnboardingViewModel()
        )
    }
}
