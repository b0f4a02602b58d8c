/*
 * Runs a sync for an optional JSON-encoded DeviceFilter taken from the work input, defaulting to
 * NoFilter. It enqueues the filter on SyncManager and awaits the returned job. Any exception,
 * including a bad filter string, yields failure rather than retry.
 */
package com.cymetor.devices.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.serialization.json.Json
import com.cymetor.devices.usecase.DeviceFilter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.Logger
import unnamed.SyncManager
import unnamed.SyncOptions
import unnamed.SyncReason

class ForegroundSyncWorker(
    appContext: Context,
    private val workerParams: WorkerParameters,
) :
    CoroutineWorker(appContext, workerParams), KoinComponent {

    private val logger = Logger("ForegroundSyncWorker", null)
    val syncManager: SyncManager by inject()

    override suspend fun doWork(): Result = try {
        // The value must be JSON from DeviceFilter's serializer, whose type discriminator picks
        // the subtype.
        val serialisedDeviceFilter = workerParams.inputData.getString("deviceFilter")
        val deviceFilter = if (serialisedDeviceFilter != null) {
            Json.decodeFromString<DeviceFilter>(DeviceFilter.serializer(), serialisedDeviceFilter)
        } else {
            DeviceFilter.NoFilter
        }
        // A null job skips await and still counts as success.
        val job = syncManager.enqueue(deviceFilter, SyncOptions.Default, SyncReason.FOREGROUND_SYNC)
        job?.await()
        logger.info("Sync succeeded")
        Result.success()
    } catch (e: Exception) {
        logger.warn("Sync failed $e")
        Result.failure()
    }

}
