/*
 * Contract for deciding whether the feature onboarding view should appear for a device type and
 * for recording each stage of that onboarding.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceType

interface ShowFeatureOnboardingUseCase {
    fun shouldPresentOnboardingView(deviceType: DeviceType): Boolean
    fun presentingOnboardingView(deviceType: DeviceType)
    fun onboardingViewPresented(deviceType: DeviceType)
    fun onboarded(deviceType: DeviceType)
}
