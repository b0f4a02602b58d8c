/*
 * Navigation destination that reads the ONBOARDING_TYPE argument from the back stack entry and
 * maps it to an OnboardingType. It then shows InsightsOnboardingScreen with a Koin-provided
 * FeatureOnboardingViewModel and a close callback.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingViewModel
import com.cymetor.app.ui.screen.insights.featureOnboarding.InsightsOnboardingScreen
import com.cymetor.shared.ui.screen.insights.OnboardingType
import org.koin.androidx.compose.koinViewModel
import org.koin.core.annotation.KoinExperimentalAPI

@OptIn(KoinExperimentalAPI::class)
internal class InsightsOnboardingDestination(private val closeBottomSheet: () -> Unit) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val rawType = backStackEntry.requireString(Destination.Argument.ONBOARDING_TYPE)
        // When fromOrNull yields null for the raw string, the screen falls back to POLLEN instead
        // of failing.
        val type = OnboardingType.fromOrNull(rawType) ?: OnboardingType.POLLEN

        // Keyed on closeBottomSheet, so the wrapper lambda keeps its identity across
        // recompositions and changes only when the callback itself changes.
        val onClose = remember(closeBottomSheet) { { closeBottomSheet() } }

        val viewModel: FeatureOnboardingViewModel = koinViewModel()

        InsightsOnboardingScreen(onClose, viewModel, type)
    }
}
