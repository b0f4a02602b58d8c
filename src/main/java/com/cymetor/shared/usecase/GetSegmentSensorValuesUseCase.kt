/*
 * Declares the query for one sensor's sample values on a segment, bounded by a start instant and
 * an end local date-time, with optional page size, sample resolution and paging cursor.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.SampleResolution
import com.cymetor.shared.domain.model.SegmentId
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.SensorType

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime

interface GetSegmentSensorValuesUseCase {
    @Throws(MissingAccountIdError::class)
    suspend fun run(
        segmentId: SegmentId,
        sensorType: SensorType,
        startDate: Instant,
        endDate: LocalDateTime,
        pageSize: Int? = null,
        resolution: SampleResolution? = null,
        cursor: String? = null,
    ): SegmentSensorValues
}
