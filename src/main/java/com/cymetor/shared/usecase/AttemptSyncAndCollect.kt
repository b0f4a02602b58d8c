/*
 * Starts a BLE sync for one device and collects the returned state flow with a
 * DeviceSyncStateCollector. The collector is given this updater, the device's log arguments and
 * its position among the syncable devices.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal suspend fun DeviceSensorValuesUpdaterImpl.attemptSyncAndCollect(
    deviceId: DeviceId,
    logArgs: Map<String, String>,
    index: Int,
    syncableDevices: List<Device>,
    scope: CoroutineScope,
) {
    val deviceSyncSharedFlow: Flow<DeviceSyncState> = attemptBleSync(
        deviceId,
        logArgs,
    )

    // Collection suspends until the flow ends or until the collector cancels scope on a terminal
    // state.
    deviceSyncSharedFlow.collect(
        DeviceSyncStateCollector(
            syncer = this,
            deviceId = deviceId,
            logArgs = logArgs,
            index = index,
            syncableDevices = syncableDevices,
            scope = scope,
        ),
    )
}
