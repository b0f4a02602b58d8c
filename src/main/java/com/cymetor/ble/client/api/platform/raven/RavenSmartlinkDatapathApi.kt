/*
 * Sets up the Smartlink datapath on the Raven platform by handing each request, with the injected
 * executor, logger and reboot delay, to a shared setup routine.
 */
package com.cymetor.ble.client.api.platform.raven

import com.cymetor.ble.client.api.SmartlinkDatapathApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.RfRegion
import com.cymetor.lib.logging.Logger
import kotlin.time.Duration

/**
 * Fixes the executor, logger and reboot delay at construction, so callers supply only the RF
 * region.
 */
class RavenSmartlinkDatapathApi(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger,
    private val rebootDelay: Duration,
) : SmartlinkDatapathApi,
    RavenConnectableApi {

    /**
     * Resolves to the four-argument overload and returns its CommandResult unchanged.
     */
    override suspend fun setupSmartlinkDatapath(rfRegion: RfRegion): CommandResult<Unit> =
        setupSmartlinkDatapath(commandExecutor, logger, rfRegion, rebootDelay)
}
