/*
 * Declares the suspend calls that fetch a device's firmware versions and run its self-check, each
 * wrapped in a CommandResult.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.SelfCheck

interface BleDeviceInfoApi: BleApi {
    suspend fun getFirmwareVersions(): CommandResult<List<FirmwareVersion>>
    suspend fun selfCheck(): CommandResult<SelfCheck>
}
