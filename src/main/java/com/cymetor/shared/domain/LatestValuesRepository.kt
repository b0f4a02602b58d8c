package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.DeviceId

interface LatestValuesRepository {

    /**
     * LatestValuesRepositoryImpl reports failures as LatestValuesResult.Error instead of throwing.
     */
    suspend fun getLatestValues(deviceId: DeviceId): LatestValuesResult

    /**
     * Deletes all latest values for [deviceIds] in the database.
     */
    fun deleteBy(deviceIds: List<DeviceId>)
}
