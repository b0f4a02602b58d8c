/*
 * Cancels a firmware upgrade by passing the device's serial number to OadUpdatableBleApi, which
 * Koin resolves when the instance is built.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CancelFirmwareUpgradeUseCaseImpl : CancelFirmwareUpgradeUseCase, KoinComponent {
    private val oadUpdatableBleApi: OadUpdatableBleApi = get()

    override suspend fun run(deviceId: DeviceId) {
        oadUpdatableBleApi.cancel(deviceId.serialNumber)
    }
}
