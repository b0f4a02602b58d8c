/*
 * Stores each device's latest readings: upsert one device, observe all as a stream, delete by ids.
 */
package com.cymetor.shared.db.latestValues.dao

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.LatestValues
import kotlinx.coroutines.flow.Flow

interface LatestValuesDao {
    fun upsert(latestValues: LatestValues)
    fun observe(): Flow<List<LatestValues>>
    fun deleteBy(deviceIds: List<DeviceId>)
}
