/*
 * Unpairs a device on the default dispatcher in a fixed order: it resolves the account, tries to
 * delete the device's desired configuration, unpairs it, clears its latest values and then
 * refreshes active devices. All dependencies are resolved through Koin when the object is built.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.LatestValuesRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DeviceId

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class UnpairDeviceUseCaseImpl : UnpairDeviceUseCase, KoinComponent {
    private val logger = Logger("UnpairDeviceUseCaseImpl")
    private val userRepository: UserRepository = get()
    private val devicesRepository: DevicesRepository = get()
    private val deleteDesiredConfigUseCase = get<DeleteDesiredConfigUseCase>()
    private val latestValuesRepository = get<LatestValuesRepository>()

    override suspend fun run(serialNumber: String) {
        withContext(Dispatchers.Default) {
            // Throws before any step runs when no account id is available, so nothing is deleted
            // or unpaired without an account.
            val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
            val deviceId = DeviceId.fromSerialNumber(serialNumber)

            // A failed delete is only logged; unpairing continues either way.
            when (val result = deleteDesiredConfigUseCase.run(serialNumber)) {
                is DeleteDesiredConfigurationResult.Success -> {
                    logger.info("Desired configuration deleted successfully.", "serial_number" to serialNumber)
                }

                is DeleteDesiredConfigurationResult.Failure -> {
                    logger.error("Unable to delete desired configuration.", "serial_number" to serialNumber)
                }
            }

            // If this call throws, the device's latest values are kept and active devices are not
            // refreshed, because the remaining steps are skipped.
            devicesRepository.unpairDevice(accountId, serialNumber)

            // Latest values are removed only after the unpair call has returned.
            latestValuesRepository.deleteBy(listOf(deviceId))
            devicesRepository.updateActiveDevices(accountId)
        }
    }
}
