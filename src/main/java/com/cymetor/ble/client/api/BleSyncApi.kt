/*
 * Declares the suspend call that syncs sample data from a device using a given sync configuration.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.BleSamples
import com.cymetor.ble.model.BleSyncConfig

interface BleSyncApi: BleApi {
    suspend fun syncData(config: BleSyncConfig): CommandResult<BleSamples>
}
