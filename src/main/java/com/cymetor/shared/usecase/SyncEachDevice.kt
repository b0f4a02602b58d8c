/*
 * Syncs the given devices strictly in list order. For each device it tracks an attempt event, then
 * launches a child coroutine that runs the sync and collects its states, and waits for that
 * coroutine before starting the next device. An empty list does nothing.
 */
package com.cymetor.shared.usecase

import com.cymetor.analytics.events.sync.SyncAttemptEvent
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.domain.model.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun DeviceSensorValuesUpdaterImpl.syncEachDevice(
    scope: CoroutineScope,
    syncableDevices: List<Device>,
) {
    for ((index, device) in syncableDevices.withIndex()) {
        val deviceId = device.id
        // These log arguments carry the device id and go with every log line for this device's
        // sync.
        val logArgs: Map<String, String> = mapOf(
            "device_id" to deviceId.toString(),
        )
        eventTracker.track(
            SyncAttemptEvent(
                deviceId.serialNumber,
                deviceId.asDeviceType().asTrackingDeviceType(),
            ),
        )
        // Devices are synced one after another; the collector cancels this job once a final state arrives.
        val job = scope.launch {
            // Passing the launched coroutine's own scope lets the collector cancel only this
            // device's job, not the caller's scope.
            attemptSyncAndCollect(
                deviceId = deviceId,
                logArgs = logArgs,
                index = index,
                syncableDevices = syncableDevices,
                scope = this,
            )
        }
        job.join()
    }
}
