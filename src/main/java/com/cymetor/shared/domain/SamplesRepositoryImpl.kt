/*
 * Loads a device's samples from the samples API on the Default dispatcher and maps the response
 * into domain models. Both getSamples overloads send the same request. Instants are sent through
 * toString, and the resolution goes through a private one-to-one mapping. One overload keeps a
 * single sensor plus segments, the other keeps all sensors. Each returned series is sorted by
 * timestamp.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp2.ktor.SamplesApi
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.HistoricalSensorValues
import com.cymetor.shared.domain.model.SampleResolution
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.network.api.converter.asDomainModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SamplesRepositoryImpl : SamplesRepository, KoinComponent {
    /**
     * Resolved from Koin when the instance is built, so a SamplesApi definition must already be
     * registered.
     */
    private val samplesApi: SamplesApi = get()
    override suspend fun getSamples(
        serialNumber: String,
        startDate: Instant,
        endDate: Instant,
        resolution: SampleResolution,
        accountId: AccountId,
        sensorType: SensorType

    ): HistoricalSensorValues = withContext(Dispatchers.Default) {
        // No exception from the request or body() is caught here, so errors reach the caller.
        samplesApi
            .getSamplesForDevice(
                accountId = accountId.toString(),
                serialNumber = serialNumber,
                since = startDate.toString(),
                until = endDate.toString(),
                resolution = resolution.toResolutionGetSamplesForDevice(),
            )
            .body()
            .run {
                // Only the first converted entry whose sensor equals sensorType is used, and later
                // matches are ignored. If none matches, an empty series with the UNSUPPORTED unit
                // is returned instead of null.
                HistoricalSensorValues(
                    sensorValues = sensorValues
                        .map { it.asDomainModel() }.firstOrNull { it.sensor == sensorType }?.let {
                            // Sorts ascending, so readings at 10:05 then 10:00 come back as 10:00,
                            // 10:05.
                            it.copy(values = it.values.sortedBy { value -> value.timestamp })
                        } ?: SegmentSensorValues(SensorUnit.UNSUPPORTED, sensorType, emptyList(), emptyList()),
                    segments = segments.map { it.asDomainModel() },
                )
            }
    }

    override suspend fun getSamples(
        serialNumber: String,
        startDate: Instant,
        endDate: Instant,
        resolution: SampleResolution,
        accountId: AccountId
    ): List<SegmentSensorValues> = withContext(Dispatchers.Default) {
        samplesApi
            .getSamplesForDevice(
                accountId = accountId.toString(),
                serialNumber = serialNumber,
                since = startDate.toString(),
                until = endDate.toString(),
                resolution = resolution.toResolutionGetSamplesForDevice(),
            )
            .body()
            .run {
                // An empty sensorValues gives an empty list.
                sensorValues.map { it.asDomainModel() }.map { it.copy(values = it.values.sortedBy { it.timestamp }) }
            }
    }

    /**
     * The when is exhaustive, so a new SampleResolution constant will not compile until it is
     * mapped here.
     */
    private fun SampleResolution.toResolutionGetSamplesForDevice(): SamplesApi.ResolutionGetSamplesForDevice =
        when (this) {
            SampleResolution.FULL -> SamplesApi.ResolutionGetSamplesForDevice.FULL
            SampleResolution.DAY -> SamplesApi.ResolutionGetSamplesForDevice.DAY
            SampleResolution.HOUR -> SamplesApi.ResolutionGetSamplesForDevice.HOUR
            SampleResolution.FOUR_HOURS -> SamplesApi.ResolutionGetSamplesForDevice.FOUR_HOURS
            SampleResolution.THREE_DAYS -> SamplesApi.ResolutionGetSamplesForDevice.THREE_DAYS
            SampleResolution.WEEK -> SamplesApi.ResolutionGetSamplesForDevice.WEEK
        }
}
