package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.DeviceId

/**
 * Check-in results are keyed by DeviceId, so each device keeps its own latest hint bar outcome.
 */
interface FirmwareCheckInRepository {

    /**
     * Will store the response from latest check of firmware, telling whether the hint bar
     * should be shown
     */
    suspend fun storeCheckInResult(deviceId: DeviceId, needShowHintBar: Boolean)

    /**
     * Will return stored result from latest check of firmware
     */
    suspend fun getLastFirmwareHintbarResult(deviceId: DeviceId): LastFirmwareCheckResult?

    /**
     * Will clear the cache for the provided device, used after update of firmware
     */
    suspend fun clearCacheAfterUpdate(deviceId: DeviceId)
}
