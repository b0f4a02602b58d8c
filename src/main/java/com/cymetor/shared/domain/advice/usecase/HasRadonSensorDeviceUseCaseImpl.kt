/*
 * Decides whether radon advice applies by combining the device list with two feature flags. It
 * returns false when there are no devices or when neither flag is enabled.
 */
package com.cymetor.shared.domain.advice.usecase

import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.hasRadonSensor
import com.cymetor.shared.feature.FeatureFlag
import com.cymetor.shared.feature.FeatureFlagState
import com.cymetor.shared.feature.FeatureFlagsManager
import com.cymetor.shared.usecase.GetDevicesUseCase

import org.koin.core.component.KoinComponent

internal class HasRadonSensorDeviceUseCaseImpl(
    private val getDevicesUseCase: GetDevicesUseCase,
    private val featureFlagsManager: FeatureFlagsManager
) : HasRadonSensorDeviceUseCase, KoinComponent {
    override suspend fun run(): Boolean {
        // A null device list returns false at once, and the flags are never queried.
        val devices = getDevicesUseCase.run() ?: return false
        val includeRadonOnly = featureFlagsManager.query(FeatureFlag.ENABLE_ADVICE_RADON) == FeatureFlagState.ENABLED
        val includeRavenOnly =
            featureFlagsManager.query(FeatureFlag.ENABLE_RADON_ADVICE_RAVEN_ONLY) == FeatureFlagState.ENABLED
        // The radon flag is checked first. If both flags are enabled, only hasRadonSensor decides,
        // so a HOME_GEN2 device counts only if its type passes that check.
        return when {
            includeRadonOnly -> devices.any { it.type.hasRadonSensor() }
            includeRavenOnly -> devices.any { it.type == DeviceType.HOME_GEN2 }
            else -> false
        }
    }
}
