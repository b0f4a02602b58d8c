/*
 * Applies each sync state emitted for one device to the updater. Preparing, Searching, Syncing and
 * UpToDate are progress states and are forwarded as they arrive. Failed, Done and NotFound are
 * terminal. On a terminal state the collector logs, tracks an analytics event for Failed and Done
 * only, records the state, and cancels the given scope so the device's sync ends.
 */
package com.cymetor.shared.usecase

import com.cymetor.analytics.events.sync.SyncFailedEvent
import com.cymetor.analytics.events.sync.SyncSuccessfulEvent
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

internal class DeviceSyncStateCollector(
    private val syncer: DeviceSensorValuesUpdaterImpl,
    private val deviceId: DeviceId,
    private val logArgs: Map<String, String>,
    private val index: Int,
    private val syncableDevices: List<Device>,
    private val scope: CoroutineScope,
) : FlowCollector<DeviceSyncState> {
    override suspend fun emit(state: DeviceSyncState) = when (state) {
        // A progress state only updates this device's entry, and collection goes on.
        DeviceSyncState.Preparing, DeviceSyncState.Searching, is DeviceSyncState.Syncing, DeviceSyncState.UpToDate -> {
            syncer.updateSyncState(deviceId, state)
        }

        DeviceSyncState.Failed -> {
            syncer.eventTracker.track(
                SyncFailedEvent(
                    deviceId.serialNumber,
                    deviceId.asDeviceType().asTrackingDeviceType(),
                ),
            )
            syncer.logger.info("Couldn't sync", logArgs)
            // Only the last device has its terminal state written straight into deviceSyncStates,
            // bypassing updateSyncState. That device has index equal to size minus one, for
            // example index 2 of 3 devices.
            if (index != syncableDevices.size - 1) {
                syncer.updateSyncState(deviceId, state)
            } else {
                syncer.deviceSyncStates[deviceId] = state
            }
            // In syncEachDevice this scope belongs to the coroutine launched for this device, so
            // cancelling it ends that job and lets its join return.
            scope.cancel()
        }

        DeviceSyncState.Done -> {
            syncer.eventTracker.track(
                SyncSuccessfulEvent(
                    deviceId.serialNumber,
                    deviceId.asDeviceType().asTrackingDeviceType(),
                ),
            )
            syncer.logger.info("Successfully synced. Waiting for data.", logArgs)
            if (index != syncableDevices.size - 1) {
                syncer.updateSyncState(deviceId, state)
            } else {
                syncer.deviceSyncStates[deviceId] = state
            }
            scope.cancel()
        }

        // NotFound is logged but tracks no analytics event, unlike Failed and Done.
        DeviceSyncState.NotFound -> {
            syncer.logger.info("Couldn't sync - device not found", logArgs)
            if (index != syncableDevices.size - 1) {
                syncer.updateSyncState(deviceId, state)
            } else {
                syncer.deviceSyncStates[deviceId] = state
            }
            scope.cancel()
        }
    }
}
