/*
 * Reads and writes a device's connectivity mode and RF region to work out or set up its datapath.
 * Each public method passes a named block to the command executor, which supplies the connection
 * and its bond state. The block's last value becomes the command result. getDatapath only reads,
 * while the two setup methods write mode and region in opposite orders.
 */
package com.cymetor.ble.client.api.platform.raven

import com.cymetor.ble.client.api.atom.ConnectivityModeApi
import com.cymetor.ble.client.api.atom.RfRegionApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.Datapath
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.ConnectivityMode
import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.writeIfNeeded
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import kotlin.time.Duration

internal interface RavenConnectableApi : RfRegionApi, ConnectivityModeApi {
    public suspend fun getDatapath(
        commandExecutor: AtomCommandExecutor,
        logger: Logger,
    ): CommandResult<Datapath> {
        return commandExecutor.execute(name = "getDatapath") { connection, isBonded ->
            val mode = connection.readConnectivityMode(isBonded, logger)
            val datapath = when (mode) {
                // A Smartlink datapath also carries the RF region, and a null region read becomes
                // RfRegion.UNDEFINED instead of failing.
                ConnectivityMode.SMARTLINK -> Datapath.Smartlink(
                    rfRegion = connection.readRfRegion(isBonded, logger) ?: RfRegion.UNDEFINED
                )
                ConnectivityMode.BLE -> Datapath.Ble
                // WIFI, NONE and a null mode read all give Datapath.None, so callers cannot tell
                // them apart from the result; the raw mode appears only in the log below.
                ConnectivityMode.WIFI, ConnectivityMode.NONE, null -> Datapath.None
            }
            logger.info(
                LogMessage(
                    message = "Inferred datapath from connectivity mode.",
                    args = mapOf(
                        "sn" to connection.serialNumber,
                        "mac" to connection.macAddress,
                        "is_bonded" to isBonded,
                        "connectivity_mode" to mode,
                        "datapath" to datapath,
                    )
                )
            )
            // As the block's last expression, this is the value that execute wraps in the
            // CommandResult.
            datapath
        }
    }

    public suspend fun setupBleDatapath(
        commandExecutor: AtomCommandExecutor,
        logger: Logger,
        rebootDelay: Duration
    ): CommandResult<Unit> {
        return commandExecutor.execute(name = "setupBleDatapath") { connection, isBonded ->
            connection.resetConnectivityMode(logger, rebootDelay, isBonded, ConnectivityMode.BLE)
            setRfRegion(connection, logger, isBonded, RfRegion.UNDEFINED)
        }
    }

    public suspend fun setupSmartlinkDatapath(
        commandExecutor: AtomCommandExecutor,
        logger: Logger,
        rfRegion: RfRegion,
        rebootDelay: Duration
    ): CommandResult<Unit> {
        return commandExecutor.execute(name = "setupSmartlinkDatapath") { connection, isBonded ->
            setRfRegion(connection, logger, isBonded, rfRegion)
            connection.resetConnectivityMode(logger, rebootDelay, isBonded, ConnectivityMode.SMARTLINK)
        }
    }

    /**
     * Both setup paths use this, and the same region value is logged and written.
     */
    private suspend fun setRfRegion(
        connection: AtomBleConnection,
        logger: Logger,
        isBonded: Boolean,
        region: RfRegion,
    ) {
        // The current region is read through read; write writes the requested one.
        writeIfNeeded(
            name = "RF Region",
            value = region,
            logger = logger,
            logArgs = listOf(
                LogArg("sn", connection.serialNumber),
                LogArg("mac", connection.macAddress),
                LogArg("is_bonded", isBonded),
                LogArg("rf_region", region),
            ),
            read = { connection.readRfRegion(isBonded, logger) },
            write = { connection.writeRfRegion(isBonded, logger, region) }
        )
    }
}
