/*
 * Declares one suspend call returning a list of FirmwareVersion entries in a CommandResult.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.FirmwareVersion

public interface BleFirmwareVersionsApi : BleApi {
    public suspend fun getFirmwareVersions(): CommandResult<List<FirmwareVersion>>
}
