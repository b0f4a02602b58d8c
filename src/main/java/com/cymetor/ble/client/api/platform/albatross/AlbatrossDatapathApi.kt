package com.cymetor.ble.client.api.platform.albatross

import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.api.atom.WifiSsidApi
import com.cymetor.ble.client.api.atom.WifiStatusApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.Datapath
import com.cymetor.ble.model.ConnectivityMode
import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.model.WifiRegion
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import kotlin.time.Duration

/**
 * Albatross-specific implementation of the datapath API.
 *
 * Datapath denotes the communication path the device will use to contact the backend
 * when online. Albatross devices support Wifi and Smartlink. BLE datapaths are ignored on Albatross. When
 * resetting the datapath, the connectivity mode is always reset to NONE. The datapath will be reported as
 * none if the device is in 'BLE' or 'NONE' mode.
 *
 * This API depends on the wifi SSID- and status APIs to obtain the full datapath-domain object.
 */
class AlbatrossDatapathApi(
    private val commandExecutor: AtomCommandExecutor,
    internal val logger: Logger,
    private val rebootDelay: Duration,
): DatapathApi, AlbatrossCommonApi, WifiSsidApi, WifiStatusApi {

    override suspend fun getDatapath(): CommandResult<Datapath> {
        return commandExecutor.execute("getDatapath") { connection, isBonded ->
            val logContext = listOf(
                LogArg("sn", connection.serialNumber),
                LogArg("mac", connection.macAddress),
                LogArg("is_bonded", isBonded),
            )

            val connectivityMode = connection.readConnectivityMode(isBonded, logger)
            val datapath = when (connectivityMode) {
                ConnectivityMode.WIFI -> {
                    // SSID and status are read only when the device is in WIFI mode.
                    val ssid = connection.readWifiSsid(isBonded, logger, logContext)
                    val status = connection.readWifiStatus(isBonded, logger, logContext)
                    Datapath.Wifi(ssid, status)
                }
                ConnectivityMode.SMARTLINK -> {
                    // A missing RF region does not fail the read. It is reported as UNDEFINED
                    // instead.
                    val region = connection.readRfRegion(isBonded, logger) ?: RfRegion.UNDEFINED
                    Datapath.Smartlink(region)
                }
                // An unreadable (null) mode is reported as no datapath rather than as a failure,
                // just like BLE and NONE.
                ConnectivityMode.BLE, ConnectivityMode.NONE, null -> Datapath.None
            }

            logger.info(LogMessage("Inferred datapath from connectivity mode.", mapOf(
                "sn" to connection.serialNumber,
                "mac" to connection.macAddress,
                "is_bonded" to isBonded,
                "connectivity_mode" to connectivityMode,
                "datapath" to datapath
            )))
            datapath
        }
    }

    override suspend fun resetDatapath(): CommandResult<Unit> {
        // The reset must succeed before any cleanup runs. Its result carries the mode the device
        // had before the reset, and that mode decides what gets cleaned up.
        val result = resetConnectivityMode(commandExecutor, logger, rebootDelay, ConnectivityMode.NONE)
        // The failure is rebuilt so the same error is returned as a CommandResult<Unit>. No
        // cleanup command runs on this path.
        return when (result) {
            is CommandResult.Failure -> CommandResult.Failure(result.error)
            is CommandResult.Success -> {
                val previousMode = result.result

                // Cleanup runs in a second command, after the reset has already set the mode to
                // NONE. If cleanup fails, the mode stays reset.
                commandExecutor.execute("resetDatapath") { connection, isBonded ->
                    val logContext = listOf(
                        LogArg("sn", connection.serialNumber),
                        LogArg("mac", connection.macAddress),
                        LogArg("is_bonded", isBonded),
                        LogArg("previous_connectivity_mode", previousMode),
                    )

                    // Connectivity mode reset. Clean up configuration now.
                    when (previousMode) {
                        ConnectivityMode.WIFI -> {
                            // Stored profiles are cleared before the wifi datapath is rewritten
                            // with mode NONE.
                            connection.clearWifiProfiles(isBonded, logger, logContext)
                            connection.configureWifiDatapath(logger, logContext, isBonded, 0, WifiRegion.EUROPE, RfRegion.UNDEFINED, ConnectivityMode.NONE)
                        }
                        ConnectivityMode.SMARTLINK ->
                            connection.configureSmartlinkDatapath(logger, logContext, isBonded, RfRegion.UNDEFINED, ConnectivityMode.NONE)
                        ConnectivityMode.BLE -> {
                            // We shouldn't be able to get here.
                            logger.warning(LogMessage("Connectivity mode was previously set to BLE. This can't happen, pleaseinvestigate! In any case, it's set to NONE now.", logContext))
                        }
                        // Nothing was configured, so there is nothing to clean up.
                        ConnectivityMode.NONE -> {
                            logger.info(LogMessage("Connectivity mode is already set to NONE, reset not necessary.", logContext))
                        }
                    }
                }
            }
        }
    }
}
