/*
 * Lists the states a device's status can take. Besides none, up to date and syncing, there are
 * outdated and added states, each with a relative date and with sync-failed and sync-not-found
 * variants.
 */
package com.cymetor.shared.util

import com.cymetor.shared.converter.RelativeDate
import com.cymetor.shared.usecase.DeviceSyncState

sealed class DeviceStatusInfo {
    data object None : DeviceStatusInfo()
    data object UpToDate : DeviceStatusInfo()

    data class Outdated(val date: RelativeDate) : DeviceStatusInfo()
    data class Added(val date: RelativeDate) : DeviceStatusInfo()

    data class OutdatedSyncFailed(val date: RelativeDate) : DeviceStatusInfo()
    data class AddedSyncFailed(val date: RelativeDate) : DeviceStatusInfo()

    data class OutdatedSyncNotFound(val date: RelativeDate) : DeviceStatusInfo()
    data class AddedSyncNotFound(val date: RelativeDate) : DeviceStatusInfo()
    /**
     * Carries the sync state itself rather than a date.
     */
    data class Syncing(val syncingState: DeviceSyncState) : DeviceStatusInfo()
}
