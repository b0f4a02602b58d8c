/*
 * Reads and reconfigures a device's datapath over a BLE connection. Each operation runs as a named
 * command through the supplied AtomCommandExecutor, whose block receives a connection and its
 * bonded state. getDatapath derives the datapath from the stored connectivity mode and reads the
 * RF region only in the Smartlink case. The two setup methods each pair a connectivity-mode reset
 * with an RF region write, but in opposite orders.
 */
package com.cymetor.ble.client.api.platform.tern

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

internal interface TernConnectableApi : RfRegionApi, ConnectivityModeApi {

    suspend fun getDatapath(commandExecutor: AtomCommandExecutor, logger: Logger): CommandResult<Datapath> =
        commandExecutor.execute("getDatapath") { connection, isBonded ->
            val mode = connection.readConnectivityMode(isBonded, logger)
            val datapath = when (mode) {
                // A Smartlink device whose region reads back as null still yields Smartlink,
                // carrying RfRegion.UNDEFINED, rather than None.
                ConnectivityMode.SMARTLINK -> Datapath.Smartlink(connection.readRfRegion(isBonded, logger) ?: RfRegion.UNDEFINED)
                ConnectivityMode.BLE -> Datapath.Ble
                // NONE, WIFI and a null mode read all map to Datapath.None, so the result does not
                // tell them apart.
                ConnectivityMode.NONE, ConnectivityMode.WIFI, null -> Datapath.None
            }
            logger.info(
                LogMessage(
                    "Inferred datapath from connectivity mode.",
                    mapOf(
                        "sn" to connection.serialNumber,
                        "mac" to connection.macAddress,
                        "is_bonded" to isBonded,
                        "connectivity_mode" to mode,
                        "datapath" to datapath,
                    )
                )
            )
            // As the block's last expression, the datapath becomes the value carried by the
            // CommandResult.
            datapath
        }

    suspend fun setupBleDatapath(
        commandExecutor: AtomCommandExecutor,
        logger: Logger,
        rebootDelay: Duration,
    ): CommandResult<Unit> = commandExecutor.execute("setupBleDatapath") { connection, isBonded ->
        connection.resetConnectivityMode(logger, rebootDelay, isBonded, ConnectivityMode.BLE)
        // For BLE, the region is set to UNDEFINED after the mode reset.
        setRfRegion(connection, logger, isBonded, RfRegion.UNDEFINED)
    }

    suspend fun setupSmartlinkDatapath(
        commandExecutor: AtomCommandExecutor,
        logger: Logger,
        rfRegion: RfRegion,
        rebootDelay: Duration,
    ): CommandResult<Unit> = commandExecutor.execute("setupSmartlinkDatapath") { connection, isBonded ->
        setRfRegion(connection, logger, isBonded, rfRegion)
        // Here the region is written before the mode reset, the reverse of setupBleDatapath.
        connection.resetConnectivityMode(logger, rebootDelay, isBonded, ConnectivityMode.SMARTLINK)
    }

    /**
     * This is shared by both setup methods, and a private interface member cannot be overridden by
     * implementers.
     */
    private suspend fun setRfRegion(
        connection: AtomBleConnection,
        logger: Logger,
        isBonded: Boolean,
        region: RfRegion,
    ) {
        // These identify the device, the bond state and the target region for the logging done by
        // writeIfNeeded.
        val logArgs = listOf(
            LogArg("sn", connection.serialNumber),
            LogArg("mac", connection.macAddress),
            LogArg("is_bonded", isBonded),
            LogArg("rf_region", region),
        )
        // writeIfNeeded is given both a read and a write of the region, and both use the same
        // isBonded flag.
        writeIfNeeded(
            name = "RF Region",
            value = region,
            logger = logger,
            logArgs = logArgs,
            read = { connection.readRfRegion(isBonded, logger) },
            write = { connection.writeRfRegion(isBonded, logger, region) },
        )
    }
}
