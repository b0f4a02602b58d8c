/*
 * Implements the smartlink datapath setup for Tern instruments by forwarding the requested RF
 * region, together with the injected executor, logger and reboot delay, to the shared setup
 * routine.
 */
package com.cymetor.ble.client.api.platform.tern

import com.cymetor.ble.client.api.SmartlinkDatapathApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.model.RfRegion
import com.cymetor.lib.logging.Logger
import kotlin.time.Duration

internal class TernSmartlinkDatapathApi(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger,
    private val rebootDelay: Duration
) : SmartlinkDatapathApi, TernConnectableApi {
    /**
     * Calls the four-argument setupSmartlinkDatapath overload, so this class only provides the
     * dependencies that the setup needs.
     */
    override suspend fun setupSmartlinkDatapath(rfRegion: RfRegion) =
        setupSmartlinkDatapath(commandExecutor, logger, rfRegion, rebootDelay)
}
