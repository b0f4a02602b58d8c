/*
 * Contract for syncing samples over BLE, with progress reported through a callback.
 */
package com.cymetor.shared.domain

interface SyncConfigBasedSampleRepository {
    suspend fun getBleSamples(onProgress: (Float) -> Unit): SampleSyncResult
}
