/*
 * Models every outcome the onboarding flow can yield: setup and firmware steps carry an
 * OnboardingStepId, while error and end states are data-free singletons.
 */
package com.cymetor.shared.domain.model

sealed interface OnboardingStep {
    data class SetupWifiDatapath(
        val id: OnboardingStepId = OnboardingStepId.SETUP_DATAPATH,
    ) : OnboardingStep

    /**
     * Defaults to the same SETUP_DATAPATH id as the Wi-Fi variant.
     */
    data class SetupSmartlinkOrBleDatapath(
        val id: OnboardingStepId = OnboardingStepId.SETUP_DATAPATH,
        val supportsSmartlink: Boolean,
    ) : OnboardingStep

    data class FirmwareUpdateRequired(
        val id: OnboardingStepId = OnboardingStepId.FIRMWARE_UPDATE,
        val firmwareVersion: FirmwareVersion,
    ) : OnboardingStep

    data object NetworkError : OnboardingStep

    data object BluetoothError : OnboardingStep

    data object UnexpectedError : OnboardingStep

    data object End : OnboardingStep
}
