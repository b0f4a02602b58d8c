/*
 * Asks the BLE provider for a device's current segment run time and maps its result to a nullable
 * Int: the reported time on success, null on failure.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.ble.BleCurrentSegmentRunTimeProvider
import com.cymetor.shared.ble.BleCurrentSegmentRunTimeProviderResult
import com.cymetor.shared.domain.model.DeviceId
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetDeviceCurrentSegmentRunTimeUseCaseImpl : GetDeviceCurrentSegmentRunTimeUseCase, KoinComponent {

    /**
     * Resolved from Koin when the use case is constructed.
     */
    private val bleCurrentSegmentRunTimeProvider: BleCurrentSegmentRunTimeProvider = get()

    override suspend fun run(deviceId: DeviceId): Int? {
        return when (val result = bleCurrentSegmentRunTimeProvider.getCurrentSegmentRunTime(deviceId)){
            is BleCurrentSegmentRunTimeProviderResult.Failure -> null
            is BleCurrentSegmentRunTimeProviderResult.Success -> result.time
        }
    }
}
