/*
 * Switches a device to the Bluetooth datapath by handing two deferred steps to a general datapath
 * interactor: one sets up the BLE link and the other records Bluetooth as the configured datapath.
 * The three interactors are resolved lazily through Koin on first use.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.ble.SetupBleDatapathInteractor
import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.domain.model.Datapath
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.interactor.SetupDatapathConfigInteractor
import com.cymetor.shared.interactor.SetupDatapathInteractor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetBleDatapathUseCaseImpl : SetBleDatapathUseCase, KoinComponent {
    private val setupDatapathInteractor: SetupDatapathInteractor by inject()
    private val setupBleDatapathInteractor: SetupBleDatapathInteractor by inject()
    private val setupDatapathConfigInteractor: SetupDatapathConfigInteractor by inject()

    override suspend fun run(deviceId: DeviceId): SetupDatapathResult {
        // The lambdas are only passed here, not called; whether, when and in what order they run,
        // and the result returned, are decided by SetupDatapathInteractor.
        return setupDatapathInteractor.run(
            deviceId = deviceId,
            setupDatapathBle = {
                setupBleDatapathInteractor.run(deviceId)
            },
            setupDatapathConfig = {
                setupDatapathConfigInteractor.updateDatapath(deviceId, Datapath.BLUETOOTH)
            },
        )
    }

}
