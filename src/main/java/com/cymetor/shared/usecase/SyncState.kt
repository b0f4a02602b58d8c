/*
 * Describes overall sync progress as either idle or the current step plus a state for each device;
 * toString gives short readable text.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId

sealed interface SyncState {
    data object Idle : SyncState {
        override fun toString(): String = "idle"
    }
    data class Syncing(val step: SyncStep, val deviceSyncStates: Map<DeviceId, DeviceSyncState>) : SyncState {
        override fun toString(): String = "syncing $step ($deviceSyncStates)"
    }
}
