/*
 * Declares one suspend call that triggers a Wi-Fi sync, returning no value.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult

public interface BleWifiSyncApi : BleApi {
    public suspend fun triggerWifiSync(): CommandResult<Unit>
}
