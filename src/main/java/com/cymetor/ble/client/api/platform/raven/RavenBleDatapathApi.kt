/*
 * Runs Raven data path setup through the BleDatapathApi interface by forwarding the injected
 * executor, logger and reboot delay to a shared setup routine.
 */
package com.cymetor.ble.client.api.platform.raven

import com.cymetor.ble.client.api.BleDatapathApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.Logger
import kotlin.time.Duration

/**
 * Handles data path setup on the Raven platform.
 */
class RavenBleDatapathApi(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger,
    private val rebootDelay: Duration
) : BleDatapathApi, RavenConnectableApi {

    /**
     * Delegates to the three-argument setupBleDatapath and returns its result unchanged.
     */
    override suspend fun setupBleDatapath(): CommandResult<Unit> =
        setupBleDatapath(commandExecutor, logger, rebootDelay)

}
