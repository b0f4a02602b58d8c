/*
 * Pairs a device's name and serial number with its sync state.
 */
package com.cymetor.app.ui.screen.devices.devicelist

import com.cymetor.shared.usecase.DeviceSyncState

data class DeviceWithSyncState(
    val name: String,
    val serialNumber: String,
    val syncState: DeviceSyncState,
)
