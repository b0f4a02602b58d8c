/*
 * Shows RadonOnboardingScreen with a Koin-provided FeatureOnboardingViewModel and a close
 * callback. Unlike the insights onboarding destination, it reads no navigation argument.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingViewModel
import com.cymetor.app.ui.screen.insights.featureOnboarding.RadonOnboardingScreen
import org.koin.androidx.compose.koinViewModel
import org.koin.core.annotation.KoinExperimentalAPI

@OptIn(KoinExperimentalAPI::class)
internal class RadonOnboardingDestination(private val closeBottomSheet: () -> Unit) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Remembered per closeBottomSheet instance, so the lambda handed to the screen stays
        // stable between recompositions.
        val onClose = remember(closeBottomSheet) { { closeBottomSheet() } }
        val viewModel: FeatureOnboardingViewModel = koinViewModel()
        RadonOnboardingScreen(onClose, viewModel)
    }
}
