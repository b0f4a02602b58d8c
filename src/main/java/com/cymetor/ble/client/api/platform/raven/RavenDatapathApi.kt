/*
 * Maps the datapath API onto shared Raven helpers, giving each the command executor and logger.
 * Only reset also passes the configured reboot delay.
 */
package com.cymetor.ble.client.api.platform.raven

import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.Datapath
import com.cymetor.lib.logging.Logger
import kotlin.time.Duration

class RavenDatapathApi internal constructor(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger,
    private val rebootDelay: Duration,
) : DatapathApi, RavenConnectableApi {
    override suspend fun getDatapath() = getDatapath(commandExecutor, logger)

    override suspend fun resetDatapath() =
        setupBleDatapath(commandExecutor, logger, rebootDelay)
}
