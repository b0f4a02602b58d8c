/*
 * Chooses the next onboarding step: a firmware-update check runs first, then datapath setup, and
 * End when neither stage yields a step. Each stage returns null to pass control to the next. A
 * caller that finishes a step adds its id to completedSteps and calls run again.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.CheckFirmwareVersionsResult
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.OnboardingStep
import com.cymetor.shared.domain.model.OnboardingStepId
import com.cymetor.shared.domain.model.isBleDatapathSupported
import com.cymetor.shared.domain.model.isFirmwareUpdateSupported
import com.cymetor.shared.domain.model.isSmartlinkDatapathSupported
import com.cymetor.shared.domain.model.isSupported
import com.cymetor.shared.domain.model.isWifiDatapathSupported
import com.cymetor.shared.feature.FeatureFlagsManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class GetDeviceOnboardingDatapathUseCaseImpl(
    private val checkFirmwareVersionsUseCase: CheckFirmwareVersionsUseCase,
) : GetDeviceOnboardingDatapathUseCase, KoinComponent {

    private val featureFlagsManager: FeatureFlagsManager by inject()

    override suspend fun run(
        serialNumber: String,
        deviceType: DeviceType,
        completedSteps: List<OnboardingStepId>,
    ): OnboardingStep {
        // Elvis chaining fixes the order, so a pending firmware step or firmware check error
        // always wins over datapath setup.
        return getFirmwareUpdateOnboardingStep(
            serialNumber = serialNumber,
            deviceType = deviceType,
            completedSteps = completedSteps,
        )
            ?: getSetupDatapathOnboardingStep(deviceType, completedSteps, featureFlagsManager)
            ?: OnboardingStep.End
    }

    private suspend fun getFirmwareUpdateOnboardingStep(
        serialNumber: String,
        deviceType: DeviceType,
        completedSteps: List<OnboardingStepId>,
    ): OnboardingStep? {
        // No firmware lookup is made when this step is already done or the platform does not
        // support updates.
        if (completedSteps.contains(OnboardingStepId.FIRMWARE_UPDATE)) {
            return null
        }

        if (!deviceType.platform.isFirmwareUpdateSupported()) {
            return null
        }

        val result = checkFirmwareVersionsUseCase.run(serialNumber)
        // Error results become error steps that stop run here. Only UpdateNotRequired returns null
        // and lets run fall through to datapath setup.
        return when (result) {
            is CheckFirmwareVersionsResult.BluetoothError -> OnboardingStep.BluetoothError
            is CheckFirmwareVersionsResult.NetworkError -> OnboardingStep.NetworkError
            is CheckFirmwareVersionsResult.UnexpectedError -> OnboardingStep.UnexpectedError
            is CheckFirmwareVersionsResult.UpdateRequired -> OnboardingStep.FirmwareUpdateRequired(
                firmwareVersion = result.firmwareVersion,
            )

            is CheckFirmwareVersionsResult.UpdateNotRequired -> null
        }
    }

    private suspend fun getSetupDatapathOnboardingStep(
        deviceType: DeviceType,
        completedSteps: List<OnboardingStepId>,
        featureFlagsManager: FeatureFlagsManager,
    ): OnboardingStep? {
        if (completedSteps.contains(OnboardingStepId.SETUP_DATAPATH)) {
            return null
        }

        val isSmartlinkDatapathSupported = deviceType.platform.isSmartlinkDatapathSupported()
        val isWifiDatapathSupported = deviceType.platform.isWifiDatapathSupported()
        // BLE counts only when the platform supports it and the device type also passes the
        // feature-flag check.
        val isBleDatapathSupported = deviceType.platform.isBleDatapathSupported() &&
            deviceType.isSupported(featureFlagsManager)

        // Wi-Fi takes precedence, so a platform that supports both Wi-Fi and Smartlink gets
        // SetupWifiDatapath. A BLE-only platform gets supportsSmartlink = false.
        if (isWifiDatapathSupported) {
            return OnboardingStep.SetupWifiDatapath()
        } else if (isSmartlinkDatapathSupported || isBleDatapathSupported) {
            return OnboardingStep.SetupSmartlinkOrBleDatapath(
                supportsSmartlink = isSmartlinkDatapathSupported,
            )
        }

        // Null here makes run return End.
        return null
    }
}
