/*
 * Builds the insights onboarding pages for the chosen onboarding type and hands them to the shared
 * feature onboarding screen, along with the feature introductions they cover, the view model and
 * the close callback. The page list starts as three pollen pages. When both features are
 * introduced, some of their texts switch to alternate strings and a radon page is inserted second.
 */
package com.cymetor.app.ui.screen.insights.featureOnboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.analytics.FeatureOnboardingClosedEvent
import com.cymetor.analytics.FeatureOnboardingCompletedEvent
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingPage
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingScreen
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingViewModel
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.feature.FeatureOnboarding
import com.cymetor.shared.ui.screen.insights.InsightsOnboardingPage
import com.cymetor.shared.ui.screen.insights.OnboardingType

@Composable
fun InsightsOnboardingScreen(
    closeBottomSheet: () -> Unit,
    viewModel: FeatureOnboardingViewModel,
    onboardingType: OnboardingType
) {
    // Keyed on onboardingType, so the page list is rebuilt only when the type changes, and the
    // same list is reused across other recompositions.
    val pages = remember(onboardingType) {

        // Mutable so the radon page can be inserted afterwards. Only the last pollen page carries
        // a completed event; the others carry closed events.
        val featurePages = mutableListOf(
            FeatureOnboardingPage(
                R.drawable.pollen_onboarding_1_light,
                R.drawable.pollen_onboarding_1_dark,
                title = if (onboardingType == OnboardingType.BOTH)
                    R.string.pollenOnboardingFirstPageTitle2
                else
                    R.string.pollenOnboardingFirstPageTitle,
                description = if (onboardingType == OnboardingType.BOTH)
                    R.string.pollenOnboardingFirstPageSubtitle2
                else
                    R.string.pollenOnboardingFirstPageSubtitle,
                trackingEvent = FeatureOnboardingClosedEvent(InsightsOnboardingPage.INTRODUCING_INSIGHTS)
            ),
            FeatureOnboardingPage(
                R.drawable.pollen_onboarding_2_light,
                R.drawable.pollen_onboarding_2_dark,
                title = R.string.pollenOnboardingSecondPageTitle,
                description = R.string.pollenOnboardingSecondPageSubtitle,
                trackingEvent = FeatureOnboardingClosedEvent(InsightsOnboardingPage.POLLEN_IS_HERE)
            ),
            FeatureOnboardingPage(
                R.drawable.pollen_onboarding_3_light,
                R.drawable.pollen_onboarding_3_dark,
                title = R.string.pollenOnboardingThirdPageTitle,
                description = if (onboardingType == OnboardingType.BOTH)
                    R.string.pollenOnboardingThirdPageSubtitle2
                else
                    R.string.pollenOnboardingThirdPageSubtitle,
                trackingEvent = FeatureOnboardingCompletedEvent(InsightsOnboardingPage.WATCH_THIS_SPACE)
            ),

            )

        // The radon page goes right after the first page when both features are introduced
        if (onboardingType == OnboardingType.BOTH) {
            // Inserting at index 1 shifts the later pages down. For BOTH the order becomes pollen
            // 1, radon, pollen 2, pollen 3 (four pages). For any other type the list stays the
            // three pollen pages.
            featurePages.add(
                1,
                FeatureOnboardingPage(
                    R.drawable.radon_onboarding_light,
                    R.drawable.radon_onboarding_dark,
                    title = R.string.radonOnboardingPageTitle,
                    description = R.string.radonOnboardingSubtitle,
                    trackingEvent = FeatureOnboardingClosedEvent(InsightsOnboardingPage.INTRODUCTION_RADON)
                )
            )

        }
        // The block's last expression is the value remember stores.
        featurePages
    }
    // Unlike pages, this is not remembered and is recomputed on every composition.
    val features = when (onboardingType) {
        // BOTH lists both introductions, pollen first.
        OnboardingType.BOTH -> listOf(
            FeatureOnboarding.POLLEN_INTRODUCTION,
            FeatureOnboarding.RADON_INTRODUCTION
        )

        OnboardingType.POLLEN -> listOf(FeatureOnboarding.POLLEN_INTRODUCTION)
        OnboardingType.RADON -> listOf(FeatureOnboarding.RADON_INTRODUCTION)
    }
    // The list order of pages is the order they are passed on in.
    FeatureOnboardingScreen(pages, viewModel, features, closeBottomSheet)
}

@Preview
@Composable
private fun InsightsOnboardingScreenPreview() {
    // Previews the three-page pollen variant with a no-op close callback and a fresh view model.
    CymetorTheme {
        InsightsOnboardingScreen(
            noOpFunction(),
            FeatureOnboardingViewModel(),
            OnboardingType.POLLEN
        )
    }
}
