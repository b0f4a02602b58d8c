/*
 * Reads and resets a device's WiFi datapath over BLE. Each operation runs as a block through the
 * command executor, which supplies the connection and the encryption flag. Both operations first
 * build the same log arguments from the connection. Reading checks the connectivity mode before it
 * reads the SSID and link status, so those two reads happen only in WiFi mode.
 */
package com.cymetor.ble.client.api.platform.hummingbird

import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.api.atom.ConnectivityModeApi
import com.cymetor.ble.client.api.atom.WifiRestoreApi
import com.cymetor.ble.client.api.atom.WifiSsidApi
import com.cymetor.ble.client.api.atom.WifiStatusApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.Datapath
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.ConnectivityMode
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.Logger

private typealias AtomDatapathApi =
        DatapathApi

internal class HummingbirdDatapathApi(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger
) : AtomDatapathApi,
        ConnectivityModeApi,
        WifiSsidApi,
        WifiStatusApi,
        WifiRestoreApi {
    override suspend fun getDatapath(): CommandResult<Datapath> = commandExecutor.execute("getDatapath") { connection, needsEncryption ->
        val args = getDefaultLogArgs(connection, needsEncryption)

        // The mode decides everything that follows. Only WIFI leads on to the SSID and status
        // reads.
        val connectivityMode = connection.readConnectivityMode(needsEncryption, logger)

        when (connectivityMode) {
            ConnectivityMode.WIFI -> {
                val ssid = connection.readWifiSsid(needsEncryption, logger, args)
                val isWifiConnected = connection.readWifiStatus(needsEncryption, logger, args)

                Datapath.Wifi(ssid, isWifiConnected)
            }
            // Every mode other than WIFI, including a null read, calls error(), which throws
            // IllegalStateException inside the executed block. No Datapath is built in that case.
            ConnectivityMode.BLE,
            ConnectivityMode.SMARTLINK,
            ConnectivityMode.NONE,
            null -> error("Unexpected connectivity mode: $connectivityMode")
        }
    }

    /**
     * Resetting clears the stored WiFi profiles on the device. It does not read the connectivity
     * mode first.
     */
    override suspend fun resetDatapath(): CommandResult<Unit> = commandExecutor.execute("resetDatapath") { connection, needsEncryption ->
        val args = getDefaultLogArgs(connection, needsEncryption)

        connection.clearWifiProfiles(needsEncryption, logger = logger, logArgs = args)
    }

    /**
     * Both commands use the same three entries, so their log lines can be matched by serial
     * number, MAC address and encryption setting.
     */
    private fun getDefaultLogArgs(
        connection: AtomBleConnection,
        needsEncryption: Boolean
    ): List<LogArg> = listOf(
        LogArg("serial_number", connection.serialNumber),
        LogArg("mac", connection.macAddress),
        LogArg("needs_encryption", needsEncryption)
    )
}
