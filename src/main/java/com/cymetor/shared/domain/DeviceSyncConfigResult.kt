/*
 * Models a device sync check's outcome: nothing to sync, or a sync context with its time window.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.SyncContext
import kotlin.ranges.ClosedRange
import kotlinx.datetime.Instant

sealed interface DeviceSyncConfigResult {
    data object NoConfigToSync : DeviceSyncConfigResult

    /**
     * The closed range includes both its start and end instants.
     */
    data class ConfigToSync(
        val syncContext: SyncContext,
        val timeBasedSyncPointer: ClosedRange<Instant>,
    ) : DeviceSyncConfigResult
}
