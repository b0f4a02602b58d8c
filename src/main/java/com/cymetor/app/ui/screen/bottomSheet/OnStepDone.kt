/*
 * Pairs finished device-added sheet data with the onboarding step it completed.
 */
package com.cymetor.app.ui.screen.bottomSheet

import com.cymetor.shared.domain.model.OnboardingStepId

data class OnStepDone(
    val bottomSheetData: BottomSheetData.DeviceAdded,
    val onboardingStepId: OnboardingStepId,
)
