/*
 * Declares one suspend call returning the firmware bundle version as a String.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult

public interface BleFirmwareBundleApi : BleApi {
    public suspend fun getFirmwareBundleVersion(): CommandResult<String>
}
