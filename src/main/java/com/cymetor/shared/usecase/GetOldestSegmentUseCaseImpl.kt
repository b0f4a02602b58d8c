/*
 * Finds the earliest-started segment for a device. It loads all of the account's segments on the
 * default dispatcher and sorts them by start time.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.SegmentRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Segment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetOldestSegmentUseCaseImpl : GetOldestSegmentUseCase, KoinComponent {

    private val userRepository: UserRepository = get()
    private val segmentRepository: SegmentRepository = get()
    override suspend fun run(deviceId: DeviceId): Segment =
        withContext(Dispatchers.Default) {
            val segmentIds = segmentRepository.getSegments(
                userRepository.fetchAccountId() ?: throw MissingAccountIdError()
            ).sortedBy { it.started }
            // first throws NoSuchElementException when no segment matches the device; a missing
            // account id throws MissingAccountIdError instead.
            segmentIds.first {
                it.deviceId == deviceId
            }
        }
}
