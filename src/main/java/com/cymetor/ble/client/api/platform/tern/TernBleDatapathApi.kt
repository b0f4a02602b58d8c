package com.cymetor.ble.client.api.platform.tern

import com.cymetor.ble.client.api.BleDatapathApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.Logger
import kotlin.Unit
import kotlin.time.Duration

/**
 * BleDatapathApi implementation for "Tern" devices.
 *
 * @param commandExecutor used to execute commands
 * @param logger used to log information
 * @param rebootDelay passed on when setting up the BLE datapath
 */
class TernBleDatapathApi(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger,
    private val rebootDelay: Duration,
) : BleDatapathApi, TernConnectableApi {

    /**
     * The no-argument override only binds this instance's commandExecutor, logger and rebootDelay,
     * then delegates the actual setup to the TernConnectableApi overload.
     */
    override suspend fun setupBleDatapath(): CommandResult<Unit> = setupBleDatapath(
        commandExecutor,
        logger,
        rebootDelay
    )
}
