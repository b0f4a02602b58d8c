/*
 * Gen1 needs no datapath setup, so it reports success at once.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.client.api.BleDatapathApi
import com.cymetor.ble.client.command.CommandResult

internal class Gen1BleDatapathApiImpl : BleDatapathApi {
    override suspend fun setupBleDatapath(): CommandResult<Unit> = CommandResult.Success(Unit)
}
