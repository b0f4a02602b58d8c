/*
 * Turns each onboarding type collected from a flow into a navigation, then tells the view model
 * the setting onboarding is completed. POLLEN and BOTH open the same pollen onboarding destination
 * and differ only in the onboarding type argument passed along; RADON opens radon onboarding with
 * no argument.
 */
package com.cymetor.app.ui.screen.insights

import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.shared.ui.screen.insights.InsightsViewModel
import com.cymetor.shared.ui.screen.insights.OnboardingType
import kotlinx.coroutines.flow.FlowCollector

internal class InsightsScreenOnboardingCollector(
    private val router: Router,
    private val viewModel: InsightsViewModel,
) : FlowCollector<OnboardingType> {
    override suspend fun emit(value: OnboardingType) {
        when (value) {
            OnboardingType.POLLEN -> router.goTo(
                Destination.POLLEN_ONBOARDING,
                listOf(Destination.Argument.ONBOARDING_TYPE to OnboardingType.POLLEN),
            )

            OnboardingType.RADON -> router.goTo(Destination.RADON_ONBOARDING)
            OnboardingType.BOTH -> router.goTo(
                Destination.POLLEN_ONBOARDING,
                listOf(Destination.Argument.ONBOARDING_TYPE to OnboardingType.BOTH),
            )
        }
        // Runs after whichever branch navigated, once for every emitted value.
        viewModel.onSettingOnboardingCompleted()
    }
}
