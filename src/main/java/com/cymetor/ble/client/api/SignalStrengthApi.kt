/*
 * Declares one suspend call returning the signal strength as an Int.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult

public interface SignalStrengthApi : BleApi {
    public suspend fun getSignalStrength(): CommandResult<Int>
}
