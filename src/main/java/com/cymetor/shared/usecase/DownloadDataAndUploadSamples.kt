/*
 * Runs one sync pass: starts the data download in the background, picks BLE-datapath devices
 * matching deviceFilter into the caller's syncableDevices list, scans for them over BLE, drops
 * those neither found nor connected, then launches per-device syncing. Each kept device's state
 * moves to Searching, then to NotFound or Preparing, and all launches are children of the receiver
 * scope.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.downloadDataAndUploadSamples(
    bleSyncableDevices: List<Device>,
    syncableDevices: MutableList<Device>,
    impl: DeviceSensorValuesUpdaterImpl,
    accountId: AccountId,
    activeDevices: List<Device>,
    isDeviceUpToDateMap: Map<DeviceId, Boolean>,
    deviceFilter: DeviceFilter,
) {
    launch { impl.downloadDataStep(accountId, activeDevices) }

    bleSyncableDevices.filter { it.isOnBleDatapath() }.forEach { device ->
        val isDeviceUpToDate = isDeviceUpToDateMap[device.id] == true
        when (deviceFilter) {
            is DeviceFilter.DeviceId -> if (device.id == deviceFilter.deviceId) {
                syncableDevices.add(device)
            }
            DeviceFilter.All -> when {
                // Only under All is freshness checked: stale devices sync, and fresh ones are
                // marked UpToDate and skipped.
                !isDeviceUpToDate -> {
                    syncableDevices.add(device)
                }
                else -> {
                    impl.updateSyncState(device.id, DeviceSyncState.UpToDate)
                }
            }
            is DeviceFilter.DevicePlatform -> {
                if (device.type.platform == deviceFilter.platform) syncableDevices.add(device)
            }
        }
    }

    if (syncableDevices.isEmpty()) {
        impl.onEmpty(syncableDevices.size)
        return
    }

    syncableDevices.forEach { impl.updateSyncState(it.id, DeviceSyncState.Searching) }
    val found = impl.multiSearchBleDeviceUseCase.run(syncableDevices.map { it.id.serialNumber })
    // Devices missing from the scan result that are not connected either
    val devicesNotFound = syncableDevices.filter {
        // Devices are matched by serial number, and an already connected device stays even if the
        // scan missed it.
        !found.contains(it.id.serialNumber) && !impl.checkBleConnectionUseCase(it.id.serialNumber)
    }

    devicesNotFound.forEach { impl.updateSyncState(it.id, DeviceSyncState.NotFound) }
    syncableDevices.removeAll(devicesNotFound)

    if (syncableDevices.isEmpty()) {
        impl.onEmpty()
        return
    }

    // Counts the devices left after removal; for example, 3 searched with 1 not found gives
    // SearchEnded(2).
    impl.syncStep = SyncStep.SearchEnded(syncableDevices.size)
    syncableDevices.forEach { impl.updateSyncState(it.id, DeviceSyncState.Preparing) }

    launch { impl.showSyncingAfterDelay() }
    launch { impl.syncEachDevice(this, syncableDevices) }
}
