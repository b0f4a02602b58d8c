/*
 * Declares one suspend call that returns BatteryStatus wrapped in a CommandResult.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.BatteryStatus

public interface BatteryStatusApi : BleApi {
    public suspend fun getBatteryStatus(): CommandResult<BatteryStatus>
}
