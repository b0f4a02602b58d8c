/*
 * Exposes datapath read and reset operations by handing this class's command executor and logger
 * to getDatapath and setupBleDatapath; reset also passes the configured reboot delay.
 */
package com.cymetor.ble.client.api.platform.tern

import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.Datapath
import com.cymetor.lib.logging.Logger
import kotlin.time.Duration

class TernDatapathApi(private val commandExecutor: AtomCommandExecutor, private val logger: Logger, private val rebootDelay: Duration) : DatapathApi, TernConnectableApi {

  override suspend fun getDatapath(): CommandResult<Datapath> = getDatapath(commandExecutor, logger)

  override suspend fun resetDatapath(): CommandResult<Unit> = setupBleDatapath(commandExecutor, logger, rebootDelay)

}
