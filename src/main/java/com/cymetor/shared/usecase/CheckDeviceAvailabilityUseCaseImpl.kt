/*
 * Passes availability checks unchanged to DevicesRepository, which Koin resolves when the instance
 * is built. The repository's result goes straight back, and any exception it throws propagates,
 * since nothing is caught here.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.model.DeviceAvailabilityResult
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CheckDeviceAvailabilityUseCaseImpl : CheckDeviceAvailabilityUseCase, KoinComponent {
    private val deviceRepository: DevicesRepository = get()

    override suspend fun run(macAddress: String, deviceId: DeviceId, segmentStart: Instant?): DeviceAvailabilityResult {
        return deviceRepository.checkDeviceAvailability(macAddress, deviceId, segmentStart)
    }
}
