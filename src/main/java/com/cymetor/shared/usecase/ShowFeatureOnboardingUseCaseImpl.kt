/*
 * Drives the air purifier introduction onboarding for HUMMINGBIRD devices; every other platform
 * gets false or a no-op. State lives in two places: the FeatureOnboardingManager state for the
 * introduction feature and a boolean flag in key-value storage. onboarded sets the flag, and
 * shouldPresentOnboardingView reads it together with the feature state. presentingOnboardingView
 * moves the state to PRESENTING. onboardingViewPresented moves it to PRESENTED and removes the
 * flag.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Platform
import com.cymetor.shared.feature.FeatureOnboarding
import com.cymetor.shared.feature.FeatureOnboardingManager
import com.cymetor.shared.feature.FeatureOnboardingState
import com.cymetor.shared.storage.KeyValueStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ShowFeatureOnboardingUseCaseImpl : ShowFeatureOnboardingUseCase, KoinComponent {

    private val logger = Logger("ShowFeatureOnboardingUseCase")
    private val keyValueStorage: KeyValueStorage = get()
    private val featureOnboardingManager: FeatureOnboardingManager = get()

    override fun shouldPresentOnboardingView(deviceType: DeviceType): Boolean {
        val shouldPresentOnboardingView = when (deviceType.platform) {
            Platform.HUMMINGBIRD -> {
                val onboardingState = featureOnboardingManager
                    .getState(FeatureOnboarding.AIR_PURIFIER_INTRODUCTION)
                // A PREVIOUSLY_PRESENTED state shows the view without checking the storage flag,
                // even if onboarded never ran or the flag was removed.
                if (onboardingState == FeatureOnboardingState.PREVIOUSLY_PRESENTED) {
                    true
                } else {
                    // Otherwise the state's own shouldPresent must be true and the flag stored by
                    // onboarded must read true. Once onboardingViewPresented has removed the flag,
                    // this depends on what KeyValueStorage returns for a missing key.
                    onboardingState.shouldPresent &&
                        keyValueStorage
                            .getBoolean(ONBOARDING_ADDED_CLOUD_KEY)
                }
            }
            // Every other platform is listed explicitly instead of using else, so a new Platform
            // value fails to compile here until it is handled.
            Platform.UNDEFINED, Platform.MERLIN, Platform.PUFFIN, Platform.ALBATROSS, Platform.GEN_1_PLATFORM,
            Platform.GRIFFIN, Platform.TERN, Platform.RAVEN -> false
        }

        logger.info(
            message = "Feature onboarding view presentation.",
            args = mapOf(
                "device_type" to deviceType,
                "should_onboard" to shouldPresentOnboardingView,
            )
        )

        return shouldPresentOnboardingView
    }

    override fun presentingOnboardingView(deviceType: DeviceType) {
        when (deviceType.platform) {
            Platform.HUMMINGBIRD -> {
                logger.info(
                    message = "Feature onboarding presenting.",
                    args = mapOf("device_type" to deviceType)
                )

                featureOnboardingManager.setState(
                    feature = FeatureOnboarding.AIR_PURIFIER_INTRODUCTION,
                    state = FeatureOnboardingState.PRESENTING
                )
            }
            Platform.UNDEFINED, Platform.MERLIN, Platform.PUFFIN, Platform.ALBATROSS, Platform.GEN_1_PLATFORM,
            Platform.GRIFFIN, Platform.TERN, Platform.RAVEN -> Unit
        }
    }

    override fun onboardingViewPresented(deviceType: DeviceType) {
        when (deviceType.platform) {
            Platform.HUMMINGBIRD -> {
                logger.info(
                    message = "Feature onboarding presented.",
                    args = mapOf("device_type" to deviceType)
                )

                featureOnboardingManager.setState(
                    feature = FeatureOnboarding.AIR_PURIFIER_INTRODUCTION,
                    state = FeatureOnboardingState.PRESENTED
                )
                // Removing the flag means the flag-based branch of shouldPresentOnboardingView no
                // longer sees a stored true until onboarded runs again.
                keyValueStorage.remove(
                    ONBOARDING_ADDED_CLOUD_KEY
                )
            }
            Platform.UNDEFINED, Platform.MERLIN, Platform.PUFFIN, Platform.ALBATROSS, Platform.GEN_1_PLATFORM,
            Platform.GRIFFIN, Platform.TERN, Platform.RAVEN -> Unit
        }
    }

    override fun onboarded(deviceType: DeviceType) {
        when (deviceType.platform) {
            Platform.HUMMINGBIRD -> {
                logger.info(
                    message = "Feature onboarding completed.",
                    args = mapOf("device_type" to deviceType)
                )
                // The non-PREVIOUSLY_PRESENTED branch of shouldPresentOnboardingView requires this
                // flag, so onboarded must run before that check for the view to appear.
                keyValueStorage.setBoolean(
                    key = ONBOARDING_ADDED_CLOUD_KEY,
                    value = true
                )
            }
            Platform.UNDEFINED, Platform.MERLIN, Platform.PUFFIN, Platform.ALBATROSS, Platform.GEN_1_PLATFORM,
            Platform.GRIFFIN, Platform.TERN, Platform.RAVEN -> Unit
        }
    }

    private companion object {
        /**
         * Shared by onboarded, which sets it; shouldPresentOnboardingView, which reads it; and
         * onboardingViewPresented, which removes it.
         */
        const val ONBOARDING_ADDED_CLOUD_KEY = "hummingbird-onboarding-added"
    }
}
