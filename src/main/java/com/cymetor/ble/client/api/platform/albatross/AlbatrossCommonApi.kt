/*
 * Configures an Albatross device's radio and connectivity settings over a BLE connection. The two
 * one-shot operations go through AtomCommandExecutor.execute, which hands the lambda a connection
 * and an encryption flag. The two datapath extensions instead run on a connection the caller
 * already holds. Smartlink setup refuses to continue unless the connectivity mode reads NONE, then
 * writes the RF region and finally the requested mode. Wi-Fi setup writes TX power and then the
 * Wi-Fi region, and each setting passes a read lambda and a write lambda to writeIfNeeded.
 */
package com.cymetor.ble.client.api.platform.albatross

import com.cymetor.ble.client.api.atom.AtomCommonApi
import com.cymetor.ble.client.api.atom.ConnectivityModeApi
import com.cymetor.ble.client.api.atom.RfRegionApi
import com.cymetor.ble.client.api.atom.TxPowerApi
import com.cymetor.ble.client.api.atom.WifiRegionApi
import com.cymetor.ble.client.api.atom.WifiRestoreApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.convert.atom.asAtomWifiRegion
import com.cymetor.ble.model.ConnectivityMode
import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.model.WifiRegion
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogArgument
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.ble.retryOrDefault
import com.cymetor.ble.writeIfNeeded
import kotlin.time.Duration

internal interface AlbatrossCommonApi : AtomCommonApi, ConnectivityModeApi, WifiRestoreApi, TxPowerApi, RfRegionApi, WifiRegionApi {
    suspend fun checkConnectivityMode(commandExecutor: AtomCommandExecutor, logger: Logger): CommandResult<ConnectivityMode?> =
        commandExecutor.execute("checkConnectivityMode") { connection, needsEncryption ->
            connection.readConnectivityMode(needsEncryption, logger)
        }

    /**
     * Order matters: the NONE check runs before any write, so a device with a mode already set is
     * left untouched and the call throws.
     */
    suspend fun AtomBleConnection.configureSmartlinkDatapath(
        logger: Logger, defaultLogArgs: List<LogArg>,
        needsEncryption: Boolean, rfRegion: RfRegion, connectivityMode: ConnectivityMode
    ) {
        // Extra arguments are appended to the caller's defaults so every log line from this setup
        // carries the requested region and mode.
        val logArgs = defaultLogArgs + listOf(
            LogArg("rf_region", rfRegion),
            LogArg("connectivity_mode", connectivityMode)
        )
        ensureConnectivityModeIsNone(this, needsEncryption, logger, logArgs)
        writeIfNeeded(
            "RF Region", rfRegion, logger, logArgs,
            { this.readRfRegion(needsEncryption, logger) },
            { this.writeRfRegion(needsEncryption, logger, rfRegion) }
        )
        // Requesting NONE stops after the RF region, since the earlier check already found the
        // mode to be NONE.
        if (connectivityMode == ConnectivityMode.NONE) {
            return
        }
        this.writeConnectivityMode(needsEncryption, logger, connectivityMode)
        logger.info(LogMessage("Successfully set connectivity mode.", logArgs))
    }

    suspend fun AtomBleConnection.configureWifiDatapath(
        logger: Logger, defaultLogArgs: List<LogArg>,
        needsEncryption: Boolean, txPower: Int, wifiRegion: WifiRegion,
        rfRegion: RfRegion, connectivityMode: ConnectivityMode
    ) {
        val logArgs = defaultLogArgs + listOf(
            LogArg("tx_power", txPower),
            LogArg("wifi_region", wifiRegion),
            LogArg("rf_region", rfRegion),
            LogArg("connectivity_mode", connectivityMode)
        )
        // TX power is handled before the bundle version is read, so the version lookup only
        // affects the region value.
        writeIfNeeded(
            "TX Power", txPower, logger, logArgs,
            { this.readTxPower(needsEncryption, logger) },
            { this.writeTxPower(needsEncryption, logger, txPower) }
        )
        val version = this.readBundleVersion(needsEncryption, logger)
        val value = wifiRegion.asAtomWifiRegion().value
        // Bundle 1.13.1 gets the region value with a trailing \u0000 appended.
        val regionValue = if (version == "1.13.1") value + '\u0000' else value
        // The comparison uses the WifiRegion model, while the write sends the possibly padded
        // string.
        writeIfNeeded(
            "Wifi Region",
            wifiRegion,
            logger,
            logArgs,
            { this.readWifiRegion(needsEncryption, logger) },
            { this.writeAtomWifiRegion(needsEncryption, logger, regionValue) }
        )
    }

    /**
     * Delegates to the connection-level resetConnectivityMode, whose parameter order differs from
     * this method's.
     */
    suspend fun resetConnectivityMode(
        commandExecutor: AtomCommandExecutor, logger: Logger, rebootDelay: Duration, desiredConnectivityMode: ConnectivityMode
    ): CommandResult<ConnectivityMode> =
        commandExecutor.execute("resetConnectivityMode") { connection, needsEncryption ->
            connection.resetConnectivityMode(logger, rebootDelay, needsEncryption, desiredConnectivityMode)
        }

    private suspend fun ensureConnectivityModeIsNone(
        connection: AtomBleConnection,
        needsEncryption: Boolean,
        logger: Logger,
        logArgs: List<LogArgument>
    ) {
        // If the reads keep failing, the fallback is NONE, so an unreadable mode lets the check
        // pass.
        val originalConnectivityMode: ConnectivityMode = retryOrDefault(
            2,
            logger,
            logArgs,
            ConnectivityMode.NONE,
            { connection.readConnectivityMode(needsEncryption, logger) }
        )
        if (originalConnectivityMode != ConnectivityMode.NONE) {
            logger.error(
                LogMessage(
                    "Connectivity mode is set. Please reset the connectivity mode before running this command.",
                    logArgs + LogArg("current_connectivity_mode", originalConnectivityMode)
                )
            )
            // error throws IllegalStateException after the current mode has been logged, which
            // aborts the whole smartlink setup.
            error("Connectivity mode is already set.")
        }
        logger.info(
            LogMessage(
                "Ensured that connectivity mode is reset(NONE).",
                logArgs
            )
        )
    }
}
