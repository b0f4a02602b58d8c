/*
 * Declares one suspend call that sets up the BLE datapath, returning no value.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult

public interface BleDatapathApi : BleApi {
    public suspend fun setupBleDatapath(): CommandResult<Unit>
}
