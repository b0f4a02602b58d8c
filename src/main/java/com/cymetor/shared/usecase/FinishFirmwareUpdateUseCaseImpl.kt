/*
 * Finishes a firmware update for one device: it first clears the firmware check-in cache, then
 * clears that device's update-available flag, each through its own repository.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.FirmwareCheckInRepository
import com.cymetor.shared.domain.model.DeviceId

class FinishFirmwareUpdateUseCaseImpl(
    private val firmwareCheckInRepository: FirmwareCheckInRepository,
    private val devicesRepository: DevicesRepository
) : FinishFirmwareUpdateUseCase {
    override suspend fun run(deviceId: DeviceId) {
        firmwareCheckInRepository.clearCacheAfterUpdate(deviceId)
        devicesRepository.clearFirmwareUpdateAvailable(deviceId)
    }
}
