/*
 * Maps a time-based sync to Gen2 from the start of its date range, and a pointer-based sync to
 * Tern with its address.
 */
package com.cymetor.app.convert

import com.cymetor.ble.model.BleSyncConfig
import com.cymetor.shared.domain.model.SyncConfigurationType

internal fun SyncConfigurationType.asBleSyncConfig(): BleSyncConfig {
    return when (this) {
        is SyncConfigurationType.Time -> BleSyncConfig.Gen2(dateRange.start)
        is SyncConfigurationType.Pointer -> BleSyncConfig.Tern(address)
    }
}
