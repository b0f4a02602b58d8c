/*
 * Declares one suspend call that reads LatestValues, wrapped in a CommandResult like the others.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.LatestValues

public interface BleLatestValuesApi : BleApi {
    public suspend fun readLatestValues(): CommandResult<LatestValues>
}
