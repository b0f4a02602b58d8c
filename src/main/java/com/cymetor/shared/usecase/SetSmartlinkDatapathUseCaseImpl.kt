/*
 * Sets up the Smartlink datapath by handing two steps to the generic SetupDatapathInteractor. One
 * step is a BLE setup that uses the region, and the other is a config update that records
 * Datapath.SMARTLINK for the device. The generic interactor decides whether and in what order the
 * two steps run, and its result is returned as is.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.ble.SetupSmartlinkDatapathInteractor
import com.cymetor.shared.domain.model.Datapath
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.RfRegion
import com.cymetor.shared.interactor.SetupDatapathConfigInteractor
import com.cymetor.shared.interactor.SetupDatapathInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetSmartlinkDatapathUseCaseImpl : SetSmartlinkDatapathUseCase, KoinComponent {

    /**
     * Injected lazily, so these interactors are resolved on first use inside run rather than when
     * the use case is constructed.
     */
    private val setupDatapathInteractor: SetupDatapathInteractor by inject()
    private val setupSmartlinkDatapathInteractor: SetupSmartlinkDatapathInteractor by inject()
    private val setupDatapathConfigInteractor: SetupDatapathConfigInteractor by inject()

    override suspend fun run(
        deviceId: DeviceId,
        region: RfRegion,
    ): SetupDatapathResult = setupDatapathInteractor.run(
        deviceId,
        setupDatapathBle = { setupSmartlinkDatapathInteractor.run(deviceId, region) },
        setupDatapathConfig = { setupDatapathConfigInteractor.updateDatapath(deviceId, Datapath.SMARTLINK) }
    )
}
