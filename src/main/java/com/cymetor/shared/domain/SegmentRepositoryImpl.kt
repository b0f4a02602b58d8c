/*
 * Implements SegmentRepository on top of the SegmentsApi HTTP client and maps each response body
 * to domain models through asDomainModel. Every method switches to Dispatchers.Default, turns the
 * typed ids into strings with toString, awaits the call, reads body() and converts the result. The
 * only state is the API reference, so calls do not depend on each other's order.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp.ktor.SegmentsApi
import com.cymetor.openapiApp.model.AddOrUpdateSegmentRequest
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.AddOrUpdateSegmentResponse
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.domain.model.SampleResolution
import com.cymetor.shared.domain.model.Segment
import com.cymetor.shared.domain.model.SegmentId
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.network.api.converter.asDomainModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SegmentRepositoryImpl :
    SegmentRepository,
    KoinComponent {
    /**
     * Koin's get() resolves this when the instance is built, so SegmentsApi must already be
     * registered at that point or construction fails.
     */
    private val segmentsApi: SegmentsApi = get()

    override suspend fun getActiveSegments(accountId: AccountId): List<Segment> {
        return withContext(Dispatchers.Default) {
            // The second argument is false here and true in getSegments. The last two arguments
            // are always null.
            segmentsApi.getSegments(accountId.toString(), false, null, null)
                .body()
                .segments
                .map { segment ->
                    segment.asDomainModel()
                }
        }
    }

    override suspend fun getSegments(accountId: AccountId): List<Segment> {
        return withContext(Dispatchers.Default) {
            segmentsApi.getSegments(accountId.toString(), true, null, null)
                .body()
                .segments
                .map { segment ->
                    segment.asDomainModel()
                }
        }
    }

    override suspend fun getSamples(
        segmentId: SegmentId,
        startDate: Instant,
        endDate: LocalDateTime,
        pageSize: Int?,
        resolution: SampleResolution?,
        cursor: String?,
        accountId: AccountId,
        sensorType: SensorType,
    ): List<SegmentSensorValues> {
        return withContext(Dispatchers.Default) {
            // The resolution maps to a query value as follows: FULL becomes null, so it is not
            // sent; null stays null; any other value is sent as its toString. For example, FULL
            // and no resolution produce the same request.
            var selectedResolution: String? = null

            // When SampleResolution.FULL we should not send the parameter.
            if (resolution != SampleResolution.FULL) {
                selectedResolution = resolution?.toString()
            }

            // sensorType is never sent to the server; it only picks the endpoint. MOLD goes to the
            // deprecated history call and every other type goes to the current one, with identical
            // arguments.
            if (sensorType == SensorType.MOLD) {
                // return@withContext makes this value the result of the withContext block, which
                // getSamples then returns.
                return@withContext segmentsApi.segmentSampleHistoryDeprecated(
                    segmentId = segmentId.toString(),
                    start = startDate.toString(),
                    end = endDate.toString(),
                    pageSize = pageSize,
                    resolution = selectedResolution,
                    cursor = cursor,
                    userGroupId = accountId.toString(),
                ).body()
                    .data.sensorValues.map {
                        it.asDomainModel()
                    }
            } else {
                return@withContext segmentsApi.segmentSampleHistory(
                    segmentId = segmentId.toString(),
                    start = startDate.toString(),
                    end = endDate.toString(),
                    pageSize = pageSize,
                    resolution = selectedResolution,
                    cursor = cursor,
                    userGroupId = accountId.toString(),
                ).body()
                    .data.sensorValues.map {
                        it.asDomainModel()
                    }
            }
        }
    }

    override suspend fun addOrUpdateSegment(
        segmentId: SegmentId,
        newName: String,
        deviceId: DeviceId,
        homeId: HomeId?,
        accountId: AccountId,
    ): AddOrUpdateSegmentResponse {
        return withContext(Dispatchers.Default) {
            // homeId is passed as null when absent. The name and device id are always included.
            val requestBody =
                AddOrUpdateSegmentRequest(newName, deviceId.toString(), homeId?.toString())
            // The account id comes first and the segment id second, and the server's response is
            // converted to the domain response.
            segmentsApi.createOrUpdateSegment(accountId.toString(), segmentId.toString(), requestBody).body().asDomainModel()
        }
    }
}
