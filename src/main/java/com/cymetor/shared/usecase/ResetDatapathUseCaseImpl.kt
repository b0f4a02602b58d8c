/*
 * Resets a device's datapath by reusing the general setup flow and giving it reset-specific BLE
 * and config steps as lambdas.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.ble.ResetDatapathInteractor
import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.interactor.SetupDatapathConfigInteractor
import com.cymetor.shared.interactor.SetupDatapathInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ResetDatapathUseCaseImpl : ResetDatapathUseCase, KoinComponent {
    /**
     * inject resolves each dependency lazily, on first use rather than at construction.
     */
    private val setupDatapathInteractor: SetupDatapathInteractor by inject()
    private val resetDatapathInteractor: ResetDatapathInteractor by inject()
    private val setupDatapathConfigInteractor: SetupDatapathConfigInteractor by inject()

    override suspend fun run(deviceId: DeviceId): SetupDatapathResult {
        // The setup interactor controls when each lambda is invoked; both lambdas capture the
        // deviceId passed to run.
        return setupDatapathInteractor.run(
            deviceId,
            setupDatapathBle = { resetDatapathInteractor.run(deviceId) },
            setupDatapathConfig = { setupDatapathConfigInteractor.resetDatapath(deviceId) }
        )
    }
}
