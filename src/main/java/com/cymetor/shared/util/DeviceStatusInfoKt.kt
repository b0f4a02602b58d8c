/*
 * Chooses the DeviceStatusInfo for a device's sensor values from its current and previous sync
 * states. The when takes the first match. An active sync wins. Next, a device that is waiting for
 * samples or has never synced reports when it was added. Next, a failed or not-found previous sync
 * reports the last sync date. Otherwise, recent enough values give UpToDate, and older ones give
 * Outdated with their sync date.
 */
package com.cymetor.shared.util

import com.cymetor.shared.converter.RelativeDate
import com.cymetor.shared.converter.SyncDateTime
import com.cymetor.shared.converter.addedRelativeTime
import com.cymetor.shared.converter.syncDateTime
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.usecase.DeviceSyncState

internal fun DeviceSensorValues.asDeviceStatusInfo(
    syncingState: DeviceSyncState?,
    prevSyncingState: DeviceSyncState?
): DeviceStatusInfo {
    return when {
        syncingState != null -> DeviceStatusInfo.Syncing(syncingState)
        // A null addedRelativeTime() yields None here; the when does not fall through to the later
        // cases.
        isWaitingForFirstSamples || isSyncToSeeSamples || syncDateTime() == SyncDateTime.NotYetSynced -> addedRelativeTime()
            ?.let { relativeDate: RelativeDate ->
                when (prevSyncingState) {
                    DeviceSyncState.Failed -> DeviceStatusInfo.AddedSyncFailed(relativeDate)
                    DeviceSyncState.NotFound -> DeviceStatusInfo.AddedSyncNotFound(relativeDate)
                    else -> DeviceStatusInfo.Added(relativeDate)
                }
            } ?: DeviceStatusInfo.None

        prevSyncingState == DeviceSyncState.Failed -> (syncDateTime() as? SyncDateTime.Relative)?.relativeDate?.let { syncDateTime ->
            DeviceStatusInfo.OutdatedSyncFailed(syncDateTime)
        } ?: DeviceStatusInfo.None

        prevSyncingState == DeviceSyncState.NotFound -> (syncDateTime() as? SyncDateTime.Relative)?.relativeDate?.let { syncDateTime ->
            DeviceStatusInfo.OutdatedSyncNotFound(syncDateTime)
        } ?: DeviceStatusInfo.None

        areLatestValuesRecentEnough -> DeviceStatusInfo.UpToDate
        else -> (syncDateTime() as? SyncDateTime.Relative)?.relativeDate?.let(DeviceStatusInfo::Outdated)
            ?: DeviceStatusInfo.None
    }
}
