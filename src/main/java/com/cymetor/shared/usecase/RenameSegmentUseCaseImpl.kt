/*
 * Renames a device's segment: it resolves the account, finds that device's active segment, resends
 * it with its existing segment id and home but the new name, then reloads the active devices. The
 * response is returned only after that reload, and an exception from any repository call
 * propagates to the caller.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.SegmentRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.AddOrUpdateSegmentResponse
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.HomeId
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class RenameSegmentUseCaseImpl : RenameSegmentUseCase, KoinComponent {

    private val userRepository: UserRepository = get()
    private val devicesRepository: DevicesRepository = get()
    private val segmentRepository: SegmentRepository = get()

    @Throws(MissingAccountIdError::class)
    override suspend fun run(newName: String, deviceId: DeviceId): AddOrUpdateSegmentResponse {
        // Without an account id no segments can be looked up, so run stops here.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()

        val activeSegments = segmentRepository.getActiveSegments(accountId)
        // first throws NoSuchElementException if no active segment has this device id.
        val activeSegment = activeSegments.first { it.deviceId == deviceId }
        val home = activeSegment.home
        // A segment with no home is still updated, with a null homeId.
        val homeId = if (home != null) {
            HomeId.fromCloudId(home.id)
        } else {
            null
        }

        val res = segmentRepository.addOrUpdateSegment(
            segmentId = activeSegment.segmentId,
            newName = newName,
            deviceId = deviceId,
            homeId = homeId,
            accountId = accountId
        )

        // Runs only after addOrUpdateSegment returns, so device data is reloaded only after a
        // completed update.
        devicesRepository.updateActiveDevices(accountId)

        return res
    }
}
