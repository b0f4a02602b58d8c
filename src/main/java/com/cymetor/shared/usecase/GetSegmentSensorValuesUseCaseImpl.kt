/*
 * Runs the segment sensor query on Dispatchers.Default. It first resolves the current account id,
 * then hands every filter unchanged to the segment repository, and finally keeps only the entry
 * for the requested sensor. Both repositories come from Koin.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.SegmentRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.SampleResolution
import com.cymetor.shared.domain.model.SegmentId
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.SensorType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetSegmentSensorValuesUseCaseImpl :
    GetSegmentSensorValuesUseCase,
    KoinComponent {
    /**
     * Both repositories are resolved through Koin when the object is constructed, so the Koin
     * modules must already be started at that point.
     */
    private val userRepository: UserRepository = get()
    private val segmentRepository: SegmentRepository = get()

    override suspend fun run(
        segmentId: SegmentId,
        sensorType: SensorType,
        startDate: Instant,
        endDate: LocalDateTime,
        pageSize: Int?,
        resolution: SampleResolution?,
        cursor: String?,
    ): SegmentSensorValues =
        withContext(Dispatchers.Default) {
            // A null account id stops the call with MissingAccountIdError before the segment
            // repository is queried.
            val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
            val sampleData =
                segmentRepository
                    .getSamples(
                        segmentId = segmentId,
                        startDate = startDate,
                        endDate = endDate,
                        pageSize = pageSize,
                        resolution = resolution,
                        cursor = cursor,
                        accountId = accountId,
                        sensorType = sensorType,
                    )
            // getSamples can hold entries for several sensors, and the first one whose sensor
            // equals sensorType is returned; if none match, including when the result is empty,
            // first throws NoSuchElementException.
            sampleData.first { it.sensor == sensorType }
        }
}
