/*
 * Declares reading the current Datapath and resetting it, both as suspend calls returning
 * CommandResult.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.Datapath

public interface DatapathApi : BleApi {
    public suspend fun getDatapath(): CommandResult<Datapath>

    public suspend fun resetDatapath(): CommandResult<Unit>
}
