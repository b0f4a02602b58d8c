/*
 * Declares one suspend call reading the on time as a plain Int.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult

public interface BleOnTimeApi : BleApi {
    public suspend fun readOnTime(): CommandResult<Int>
}
