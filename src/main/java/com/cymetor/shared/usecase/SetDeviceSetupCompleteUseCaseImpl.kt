/*
 * Completes a device's setup for the account returned by the user repository. It stores the
 * completed setup, sets the device's presentation mode to expanded, and then asks for fresh sensor
 * values for that device. The collaborators are fetched eagerly from Koin when the object is
 * built.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DevicePresentationMode
import com.cymetor.shared.domain.DevicePresentationModeRepository
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSetup

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SetDeviceSetupCompleteUseCaseImpl : SetDeviceSetupCompleteUseCase, KoinComponent {
    private val userRepository: UserRepository = get()
    private val devicesRepository: DevicesRepository = get()
    private val deviceSensorValuesUpdater: DeviceSensorValuesUpdater = get()
    private val devicePresentationModeRepository: DevicePresentationModeRepository = get()

    @Throws(MissingAccountIdError::class)
    override suspend fun run(deviceId: DeviceId, deviceSetup: DeviceSetup) {
        // A null account id throws MissingAccountIdError before anything is written, so none of
        // the later steps run.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        devicesRepository.setDeviceSetupComplete(accountId, deviceId, deviceSetup)
        devicePresentationModeRepository.updatePresentationMode(
            deviceId = deviceId,
            mode = DevicePresentationMode.Expanded
        )
        // The refresh is filtered to this deviceId and runs last, after the setup is stored and
        // the mode is updated.
        deviceSensorValuesUpdater.update(DeviceFilter.DeviceId(deviceId))
    }

}
