/*
 * Declares suspend operations for listing an account's segments, reading one segment's sensor
 * samples page by page, and creating or updating a segment tied to a device. Each of the four
 * operations takes the account it acts for.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.AddOrUpdateSegmentResponse
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.domain.model.SampleResolution
import com.cymetor.shared.domain.model.Segment
import com.cymetor.shared.domain.model.SegmentId
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.SensorType

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime

interface SegmentRepository {
    /**
     * The implementation differs from getSegments only in passing false instead of true as the
     * endpoint's boolean argument.
     */
    suspend fun getActiveSegments(accountId: AccountId): List<Segment>

    suspend fun getSegments(accountId: AccountId): List<Segment>

    /**
     * The start is an Instant but the end is a LocalDateTime. A resolution of FULL is treated the
     * same as null.
     */
    suspend fun getSamples(
        segmentId: SegmentId,
        startDate: Instant,
        endDate: LocalDateTime,
        pageSize: Int? = null,
        resolution: SampleResolution? = null,
        cursor: String? = null,
        accountId: AccountId,
        sensorType: SensorType,
    ): List<SegmentSensorValues>

    suspend fun addOrUpdateSegment(
        segmentId: SegmentId,
        newName: String,
        deviceId: DeviceId,
        homeId: HomeId? = null,
        accountId: AccountId,
    ): AddOrUpdateSegmentResponse
}
