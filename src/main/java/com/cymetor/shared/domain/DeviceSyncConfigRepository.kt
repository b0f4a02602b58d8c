package com.cymetor.shared.domain

/**
 * Contract for fetching the sync configuration of a device.
 */
interface DeviceSyncConfigRepository {
    /**
     * Returns NoConfigToSync when there is no valid time range to sync.
     */
    suspend fun getConfig(): DeviceSyncConfigResult
}
