/*
 * Enumerates the step identifiers that OnboardingStep variants carry by default.
 */
package com.cymetor.shared.domain.model

enum class OnboardingStepId {
    ADD_DEVICE, SETUP_DATAPATH, FIRMWARE_UPDATE
}
