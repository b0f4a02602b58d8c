/*
 * Sync settings per sensor type: a Gen2 time range whose end defaults to creation time, or a Tern
 * address.
 */
package com.cymetor.ble.model

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

sealed interface BleSyncConfig {
    data class Gen2(
        val fromTime: Instant,
        val toTime: Instant = Clock.System.now()
    ) : BleSyncConfig

    data class Tern(val address: UInt) : BleSyncConfig
}
