package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.api.WifiDatapathApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.WifiProfile
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

internal abstract class AtomWifiDatapathApi(
        private val commandExecutor: AtomCommandExecutor,
        val logger: Logger
) : WifiDatapathApi, WifiProfileApi {
    /**
     * Runs the device-specific Wi-Fi datapath configuration and then writes the Wi-Fi profile,
     * logging the added profile afterwards.
     * @param wifiProfile that needs to be set.
     * @param configureWifiDatapath device-specific configuration step run before the profile is written.
     * @return the result of the executed command.
     * */
    protected suspend fun setupWifiDatapath(
            wifiProfile: WifiProfile,
            configureWifiDatapath: suspend (
                    connection: AtomBleConnection,
                    logger: Logger,
                    logArgs: List<LogArg>,
                    needsEncryption: Boolean
            ) -> Unit
    ): CommandResult<Unit> {
        // The executor supplies the connection and whether this device needs encryption; that flag
        // is logged under "is_bonded".
        return commandExecutor.execute("setupWifiDatapath") { connection, needsEncryption ->
            val commonLogArgs = listOf(
                    LogArg("serial_number", connection.serialNumber),
                    LogArg("mac", connection.macAddress),
                    LogArg("is_bonded", needsEncryption)
            )

            // If this step throws, the profile is never written and nothing is logged.
            configureWifiDatapath(connection, logger, commonLogArgs, needsEncryption)

            // Runs only after the datapath configuration has returned.
            connection.writeWifiProfile(needsEncryption, logger, wifiProfile)

            // Logged only once the write has returned, so a failed write leaves no "Added" entry.
            logger.info(LogMessage("Added Wifi profile.", commonLogArgs + LogArg("wifi_profile", wifiProfile)))
        }
    }

}
