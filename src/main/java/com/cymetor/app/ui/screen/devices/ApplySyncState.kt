/*
 * Turns one SyncState into a screen state transform that sets the sync flag, the sync step and the
 * per-device sync maps together.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.usecase.SyncState

internal class ApplySyncState(
    private val syncState: SyncState
) : suspend (DevicesScreenState) -> DevicesScreenState {
    override suspend fun invoke(state: DevicesScreenState): DevicesScreenState =
        state.copy(
            // The current syncing states are kept only once syncing has become idle
            prevSyncingStates = if (syncState == SyncState.Idle) {
                state.syncingStates
            } else {
                emptyMap()
            },
            syncingStates = when (syncState) {
                is SyncState.Syncing -> syncState.deviceSyncStates
                SyncState.Idle -> emptyMap()
            },
            isSyncing = syncState is SyncState.Syncing,
            syncStep = (syncState as? SyncState.Syncing)?.step
        )
}
