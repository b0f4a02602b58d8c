/*
 * Fixed Gen1 answers with no connection used: getDatapath always succeeds with Datapath.Ble, and
 * resetDatapath always succeeds without doing anything.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.Datapath

internal class Gen1DatapathApiImpl() : DatapathApi {
    override suspend fun getDatapath(): CommandResult<Datapath> {
        return CommandResult.Success(Datapath.Ble)
    }

    override suspend fun resetDatapath(): CommandResult<Unit> {
        return CommandResult.Success(Unit)
    }

}
