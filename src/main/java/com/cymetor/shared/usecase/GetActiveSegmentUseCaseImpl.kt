/*
 * Finds a device's active segment for the stored account on the Default dispatcher; both
 * repositories are resolved through Koin when the object is built.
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

class GetActiveSegmentUseCaseImpl : GetActiveSegmentUseCase, KoinComponent {
    private val userRepository: UserRepository = get()
    private val segmentRepository: SegmentRepository = get()

    override suspend fun run(deviceId: DeviceId): Segment = withContext(Dispatchers.Default) {
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        // first throws NoSuchElementException when no active segment matches this deviceId; a
        // missing account id has already thrown MissingAccountIdError above.
        segmentRepository.getActiveSegments(accountId).first {
            it.deviceId == deviceId
        }
    }
}
