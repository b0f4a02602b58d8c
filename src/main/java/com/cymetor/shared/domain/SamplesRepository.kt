/*
 * Contract for loading a device's historical sensor samples for an account between two instants at
 * a chosen resolution.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.HistoricalSensorValues
import com.cymetor.shared.domain.model.SampleResolution
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.SensorType
import kotlinx.datetime.Instant

interface SamplesRepository {
    /**
     * Returns the values of one sensor type along with the segments.
     */
    suspend fun getSamples(
        serialNumber: String,
        startDate: Instant,
        endDate: Instant,
        resolution: SampleResolution,
        accountId: AccountId,
        sensorType: SensorType,
    ): HistoricalSensorValues
    /**
     * Returns a list of per-sensor values with no sensor type filter.
     */
    suspend fun getSamples(
        serialNumber: String,
        startDate: Instant,
        endDate: Instant,
        resolution: SampleResolution,
        accountId: AccountId,
    ): List<SegmentSensorValues>
}
