/*
 * Registers a device for the current account and then prepares local state for it. It reads the
 * account id, calls the devices repository, and returns that result at once if registration did
 * not succeed. After a successful registration it branches on the device type. Types whose
 * platform lacks the BLE datapath, or that feature flags mark unsupported, get a full cache
 * refresh. All other types get a request to switch their connectivity mode to BLE. Both branches
 * then clear the stored latest values for the device and mark its type as onboarded.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.LatestValuesRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.ConnectivityMode
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.RegisterDeviceResult
import com.cymetor.shared.domain.model.isBleDatapathSupported
import com.cymetor.shared.domain.model.isSupported
import com.cymetor.shared.feature.FeatureFlagsManager
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class RegisterDeviceUseCaseImpl : RegisterDeviceUseCase, KoinComponent {
    private val logger = Logger("RegisterDeviceUseCaseImpl")
    private val devicesRepository: DevicesRepository = get()
    private val userRepository: UserRepository = get()
    private val updateConnectivityModeUseCase: UpdateConnectivityModeUseCase = get()
    private val featureFlagsManager: FeatureFlagsManager = get()
    private val showFeatureOnboardingUseCase: ShowFeatureOnboardingUseCase = get()
    private val latestValuesRepository: LatestValuesRepository = get()

    override suspend fun run(
        deviceName: String,
        deviceType: DeviceType,
        macAddress: String,
        serialNumber: String,
        locationId: String,
        segmentStart: Instant?,
        checkCode: String?,
        deviceToken: String?,
    ): RegisterDeviceResult {
        val accountId = userRepository.fetchAccountId()
        // Without an account id nothing can be registered, so the call ends with UnexpectedError
        // before the devices repository is touched.
        if (accountId == null) {
            logger.error(LogMessage("accountId was null."))
            return RegisterDeviceResult.UnexpectedError
        } else {
            // isSetupNecessary is always passed as true, and callers have no way to change it.
            val registerResult = devicesRepository.registerDevice(
                accountId = accountId,
                deviceName = deviceName,
                macAddress = macAddress,
                deviceSerialNumber = serialNumber,
                locationId = locationId,
                checkCode = checkCode,
                isSetupNecessary = true,
                deviceToken = deviceToken,
                segmentStart = segmentStart,
            )
            if (registerResult !is RegisterDeviceResult.Success) {
                // no need to continue, registration failed
                return registerResult
            }

            // Feature flags take part in this check, so the same DeviceType can take either branch
            // depending on the current flag state.
            val isDeviceSupported = deviceType.isSupported(featureFlagsManager)

            // Either condition alone is enough; for example, a type that feature flags support, on
            // a platform without BLE datapath support, still takes this early branch.
            if (!deviceType.platform.isBleDatapathSupported() || !isDeviceSupported) {
                devicesRepository.updateAllCaches(accountId)
                // The DeviceId is derived from the serial number, so the latest values stored
                // under that serial are dropped.
                latestValuesRepository.deleteBy(deviceIds = listOf(DeviceId.fromSerialNumber(serialNumber)))
                showFeatureOnboardingUseCase.onboarded(deviceType)
                return registerResult
            }

            val updateConnectivityResult =
                updateConnectivityModeUseCase.run(serialNumber, ConnectivityMode.BLE)
            // A failed connectivity change is only logged; the method still returns the successful
            // registration result.
            when (updateConnectivityResult) {
                is UpdateConnectivityResult.Success -> logger.info(
                    "Desired ConnectivityMode changed successfully.",
                    "serial_number" to serialNumber,
                )
                is UpdateConnectivityResult.Failure -> logger.error(
                    "Unable to change desired ConnectivityMode.",
                    "serial_number" to serialNumber,
                )
            }
            // Unlike the early-return branch, this path does not call updateAllCaches.
            latestValuesRepository.deleteBy(deviceIds = listOf(DeviceId.fromSerialNumber(serialNumber)))
            showFeatureOnboardingUseCase.onboarded(deviceType)
            return registerResult
        }
    }
}
