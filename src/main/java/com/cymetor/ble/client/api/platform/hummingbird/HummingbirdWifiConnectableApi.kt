/*
 * Provides Wi-Fi connectivity for a device platform whose connectivity mode is reported as Wi-Fi
 * without asking the device. The mode reset, check, turn-on and read calls succeed at once without
 * issuing commands. It extends the shared Wi-Fi API and passes it the accepted security types.
 * Scanning configures a Wi-Fi data path first. Connecting runs through the command executor: it
 * watches status updates, writes the profile in a launched coroutine, and waits for the first
 * status that is not disconnected, falling back to a direct status read after the timeout.
 */
package com.cymetor.ble.client.api.platform.hummingbird

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.atom.AtomWifiConnectableApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.ConnectivityMode
import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.model.WifiProfile
import com.cymetor.ble.model.WifiRegion
import com.cymetor.ble.model.WifiScanResult
import com.cymetor.ble.model.WifiSecurityType
import com.cymetor.ble.model.WifiStatus
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

class HummingbirdWifiConnectableApi(
    connectionManager: ConnectionManager,
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger,
    private val wifiStatusTimeout: Duration,
) : AtomWifiConnectableApi(
    connectionManager = connectionManager,
    commandExecutor = commandExecutor,
    logger = logger,
    wifiStatusTimeout = wifiStatusTimeout,
    supportedSecurityTypes = setOf(
        WifiSecurityType.OPEN,
        WifiSecurityType.WEP,
        WifiSecurityType.WPA_WPA2,
        WifiSecurityType.WPA2_WPA3,
        WifiSecurityType.WPA3,
    )
),
    HummingbirdCommonApi {
    /**
     * Because readConnectivityMode reports WIFI and the check returns false, callers are never
     * told a mode reset is needed.
     */
    override suspend fun resetConnectivityMode(): CommandResult<Unit> = CommandResult.Success(Unit)
    override suspend fun checkResetConnectivityModeNeeded(): CommandResult<Boolean> = CommandResult.Success(false)
    override suspend fun turnOnWifiConnectivityMode(): CommandResult<Unit> = CommandResult.Success(Unit)
    override suspend fun readConnectivityMode(): CommandResult<ConnectivityMode> =
        CommandResult.Success(ConnectivityMode.WIFI)

    /**
     * Only the Wi-Fi region reaches the data path setup, and the bond flag decides whether that
     * data path is encrypted.
     */
    override suspend fun startWifiScan(
        txPower: Int,
        wifiRegion: WifiRegion,
        rfRegion: RfRegion
    ): CommandResult<Flow<WifiScanResult>> =
        startWifiScan { connection, logger, logArgs, isBonded ->
            connection.configureWifiDatapath(
                logger = logger,
                defaultLogArgs = logArgs,
                needsEncryption = isBonded,
                wifiRegion = wifiRegion,
                connectivityMode = ConnectivityMode.WIFI
            )
        }

    override suspend fun connectToWifi(wifiProfile: WifiProfile): CommandResult<WifiStatus> =
        commandExecutor.execute("connectToWifi") { connection, isBonded ->
            val logArgs =
                connection.getDefaultLogArgs(isBonded) + LogArg(key = "wifi_profile", value = wifiProfile)

            // The write is launched in this scope, so the block returns only after the write has
            // finished as well, and a timeout cancels both.
            withTimeoutOrNull(wifiStatusTimeout) {
                // Statuses equal to DISCONNECTED are skipped, and the first other status ends the
                // wait and becomes the result.
                connection.getWifiStatusUpdates(logger) {
                    // Write the profile in the background while status updates are awaited.
                    this@withTimeoutOrNull.launch {
                        connection.writeWifiProfile(
                            isBonded,
                            logger,
                            wifiProfile
                        )
                        logger.info(LogMessage("Added Wifi profile.", logArgs))
                    }
                }
                    .filter { it != WifiStatus.DISCONNECTED }
                    .first()
            }
                ?: run {
                    // The timeout is logged twice, once as a Duration and once as whole seconds.
                    logger.warning(
                        LogMessage(
                            "Unable to get Wifi status in a timely manner.",
                            logArgs + listOf(
                                LogArg("timeout", wifiStatusTimeout),
                                LogArg(
                                    "timeout_seconds",
                                    wifiStatusTimeout.toInt(DurationUnit.SECONDS)
                                )
                            )
                        )
                    )

                    // After a timeout the result is whatever a direct status read returns, which
                    // can include DISCONNECTED.
                    connection.readWifiStatus(isBonded, logger, logArgs)
                }
        }
}
