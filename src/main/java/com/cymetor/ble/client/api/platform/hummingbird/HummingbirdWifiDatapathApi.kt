/*
 * Adapts the shared WiFi datapath setup to this platform. The override hands the profile to the
 * inherited setupWifiDatapath, together with a block that configures the connection for the chosen
 * WiFi region in WIFI mode. The block gets the connection, logger, default log arguments and
 * encryption flag from its caller.
 */
package com.cymetor.ble.client.api.platform.hummingbird

import com.cymetor.ble.client.api.atom.AtomWifiDatapathApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.ConnectivityMode
import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.model.WifiProfile
import com.cymetor.ble.model.WifiRegion
import com.cymetor.lib.logging.Logger

/**
 * API responsible for setting up WiFi datapath.
 */
internal class HummingbirdWifiDatapathApi(
    commandExecutor: AtomCommandExecutor,
    logger: Logger
) : AtomWifiDatapathApi(commandExecutor, logger),
    HummingbirdCommonApi {
    /**
     * The connectivity mode is fixed to WIFI here, whatever the inputs are. The lambda captures
     * wifiRegion, so that value is used whenever the block runs.
     */
    override suspend fun setupWifiDatapath(txPower: Int, wifiRegion: WifiRegion, rfRegion: RfRegion, wifiProfile: WifiProfile): CommandResult<Unit> =
        setupWifiDatapath(wifiProfile = wifiProfile,
            configureWifiDatapath = { connection, logger, args, needsEncryption ->
                connection.configureWifiDatapath(
                    logger = logger,
                    defaultLogArgs = args,
                    needsEncryption = needsEncryption,
                    wifiRegion = wifiRegion,
                    connectivityMode = ConnectivityMode.WIFI,
                )
            }
        )
}
