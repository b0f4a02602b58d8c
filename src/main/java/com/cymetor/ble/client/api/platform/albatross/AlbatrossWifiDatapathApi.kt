/*
 * Sets up a wifi datapath on an albatross device in two stages. It first resets the connectivity
 * mode to NONE through resetConnectivityMode, passing it rebootDelay. Only if that succeeds does
 * it hand the profile and a configuration step to the inherited setupWifiDatapath.
 */
package com.cymetor.ble.client.api.platform.albatross

import com.cymetor.ble.client.api.atom.AtomWifiDatapathApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.ConnectivityMode
import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.model.WifiProfile
import com.cymetor.ble.model.WifiRegion
import com.cymetor.lib.logging.Logger
import kotlin.time.Duration

/**
 * The Albatross wifi datapath api has logic that deals only with albatross devices.
 */
internal class AlbatrossWifiDatapathApi internal constructor(
    private val commandExecutor: AtomCommandExecutor,
    logger: Logger,
    private val rebootDelay: Duration,
) : AtomWifiDatapathApi(commandExecutor, logger), AlbatrossCommonApi {

    override suspend fun setupWifiDatapath(
        txPower: Int,
        wifiRegion: WifiRegion,
        rfRegion: RfRegion,
        wifiProfile: WifiProfile
    ): CommandResult<Unit> {
        // A failed reset stops here and rewraps its error as a Failure of Unit, so the wifi setup
        // never runs after a failed reset.
        when (
            val result = resetConnectivityMode(
                commandExecutor, logger, rebootDelay, ConnectivityMode.NONE
            )
        ) {
            is CommandResult.Failure -> return CommandResult.Failure(result.error)
            is CommandResult.Success -> Unit
        }
        // The lambda takes the connection, logger, log arguments and bond state from the base
        // class and adds the caller's tx power and regions with mode WIFI.
        return setupWifiDatapath(wifiProfile) { connection, logger, logArgs, isBonded ->
            connection.configureWifiDatapath(logger, logArgs, isBonded, txPower, wifiRegion, rfRegion, ConnectivityMode.WIFI
            )
        }
    }
}
