/*
 * Adapts the shared Atom Wi-Fi connectivity API to this platform, and allows only the open, WEP
 * and WPA/WPA2 security types. Connectivity-mode reads and resets go through inherited helpers
 * that share one command executor, logger and reboot delay. Turning Wi-Fi on first resets the mode
 * to WIFI and then starts a Wi-Fi sync. Scans reuse the base scan flow but set up the datapath in
 * Wi-Fi mode.
 */
package com.cymetor.ble.client.api.platform.albatross

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.atom.AtomWifiConnectableApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandError
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.ConnectivityMode
import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.model.WifiRegion
import com.cymetor.ble.model.WifiScanResult
import com.cymetor.ble.model.WifiSecurityType
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.Logger
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

internal class AlbatrossWifiConnectableApi(
    connectionManager: ConnectionManager,
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger,
    wifiStatusTimeout: Duration,
    private val rebootDelay: Duration,
) : AtomWifiConnectableApi(
    connectionManager = connectionManager,
    commandExecutor = commandExecutor,
    logger = logger,
    wifiStatusTimeout = wifiStatusTimeout,
    supportedSecurityTypes = setOf(WifiSecurityType.OPEN, WifiSecurityType.WEP, WifiSecurityType.WPA_WPA2)
), AlbatrossCommonApi {

    /**
     * A reset counts as needed for any readable mode other than NONE. A read failure is passed on
     * with its original error, rewrapped only to change the result type.
     */
    override suspend fun checkResetConnectivityModeNeeded(): CommandResult<Boolean> =
        when (val result = checkConnectivityMode(commandExecutor, logger)) {
            is CommandResult.Failure -> CommandResult.Failure(result.error)
            is CommandResult.Success -> {
                val mode = result.result
                // An unreadable mode is reported as an error rather than as "no reset needed"
                if (mode != null) {
                    // For example, WIFI gives true and NONE gives false.
                    CommandResult.Success(mode != ConnectivityMode.NONE)
                } else {
                    CommandResult.Failure(
                        CommandError.CommandExecutionError(
                            CommandError.CommandExecutionError.Reason.INTERNAL_ERROR,
                            "Connectivity mode couldn't be read."
                        )
                    )
                }
            }
        }

    /**
     * The helper's result value is dropped with map, so callers see only success or failure.
     */
    override suspend fun resetConnectivityMode(): CommandResult<Unit> =
        resetConnectivityMode(
            commandExecutor = commandExecutor,
            logger = logger,
            rebootDelay = rebootDelay,
            desiredConnectivityMode = ConnectivityMode.NONE
        ).map { }

    /**
     * Because flatMapSuccess is used, triggerWifiSync runs only after the reset succeeds; a failed
     * reset is returned without a sync.
     */
    override suspend fun turnOnWifiConnectivityMode(): CommandResult<Unit> =
        resetConnectivityMode(
            commandExecutor = commandExecutor,
            logger = logger,
            rebootDelay = rebootDelay,
            desiredConnectivityMode = ConnectivityMode.WIFI
        ).flatMapSuccess {
            triggerWifiSync()
        }

    override suspend fun readConnectivityMode(): CommandResult<ConnectivityMode> =
        checkConnectivityMode(commandExecutor, logger).map {
            // Unlike checkResetConnectivityModeNeeded, an unreadable mode here becomes NONE
            // instead of an error.
            it ?: ConnectivityMode.NONE
        }

    /**
     * The base startWifiScan calls this lambda to configure the datapath. Its verify flag decides
     * whether encryption is needed, and the mode is always WIFI.
     */
    override suspend fun startWifiScan(
        txPower: Int,
        wifiRegion: WifiRegion,
        rfRegion: RfRegion
    ): CommandResult<Flow<WifiScanResult>> =
        startWifiScan { connection: AtomBleConnection, _logger: Logger, logArgs: List<LogArg>, verify: Boolean ->
            connection.configureWifiDatapath(
                logger = _logger,
                defaultLogArgs = logArgs,
                needsEncryption = verify,
                txPower = txPower,
                wifiRegion = wifiRegion,
                rfRegion = rfRegion,
                connectivityMode = ConnectivityMode.WIFI
            )
        }
}
