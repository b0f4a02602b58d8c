/*
 * Returns the next onboarding step for a device, given its serial number, type and the ids of
 * completed steps.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.OnboardingStep
import com.cymetor.shared.domain.model.OnboardingStepId

interface GetDeviceOnboardingDatapathUseCase {
    suspend fun run(
        serialNumber: String,
        deviceType: DeviceType,
        completedSteps: List<OnboardingStepId>,
    ): OnboardingStep
}
