package com.cymetor.ble.client.api.atom

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.BleWifiConnectableApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.WifiProfile
import com.cymetor.ble.model.WifiScanResult
import com.cymetor.ble.model.WifiSecurityType
import com.cymetor.ble.model.WifiStatus
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * Implements the BLE API to configure a wifi connection for a device.
 *
 * Steps to connect a device to a Wifi network:
 *  1. Call [startWifiScan] to start scanning for wifi networks and reading [WifiScanResult]s.
 *  2. Use the information in [WifiScanResult]s and let the user select their network.
 *  3. Call [connectToWifi] with the information to assign the Wifi credentials to the device.
 *  4. If the Wifi connection was not successfully established, check [WifiStatus] for the actual status.
 */
abstract class AtomWifiConnectableApi(
    private val connectionManager: ConnectionManager,
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger,
    private val wifiStatusTimeout: Duration,
    private val supportedSecurityTypes: Set<WifiSecurityType>,
) : BleWifiConnectableApi,
    WifiRestoreApi,
    WifiScanApi,
    WifiScanResultApi,
    WifiProfileApi,
    WifiStatusApi,
    WifiSyncApi {

    protected suspend fun startWifiScan(
        configureWifiDatapath: suspend (AtomBleConnection, Logger, List<LogArg>, Boolean) -> Unit,
    ): CommandResult<Flow<WifiScanResult>> =
        commandExecutor.execute("configureWifiDatapath") { connection, needsEncryption ->
            val logArgs = connection.getDefaultLogArgs(needsEncryption)
            // The datapath is configured once, before the scan-results subscription is created.
            configureWifiDatapath(connection, logger, logArgs, needsEncryption)
            // Emits true when the scan results report a finished scan; combined below to restart the scan.
            val isWifiScanFinishedFlow = MutableSharedFlow<Boolean>(
                extraBufferCapacity = 1,
            )
            val isWifiScanFinished: () -> Unit = { isWifiScanFinishedFlow.tryEmit(true) }
            combine(
                connection.getWifiScanResults(
                    connection.serialNumber,
                    connectionManager,
                    supportedSecurityTypes,
                    logger,
                    logArgs,
                    isWifiScanFinished,
                ).buffer(),
                isWifiScanFinishedFlow,
            ) { wifiScanResult, isWifiScanFinished ->
                if (isWifiScanFinished) {
                    // Resetting the flag stops combine from restarting the scan again for every
                    // later scan result, because combine reuses the latest flag value.
                    isWifiScanFinishedFlow.tryEmit(false)
                    // Restart the wifi scan once the current scan has finished.
                    val startWifiScanFlowResult = commandExecutor.execute("startWifiScan") { connection, _ ->
                        connection.startWifiScan(needsEncryption, logger)
                    }
                    if (startWifiScanFlowResult is CommandResult.Failure) {
                        // Throwing ends the scan-results flow with an error for its collector
                        // instead of emitting more results.
                        throw CommandErrorException(startWifiScanFlowResult.error)
                    }
                }
                wifiScanResult
            }
        }

    protected suspend fun triggerWifiSync(): CommandResult<Unit> =
        commandExecutor.execute("connectToWifi") { connection, needsEncryption ->
            connection.triggerWifiSync(needsEncryption, logger)
        }

    protected fun AtomBleConnection.getDefaultLogArgs(needsEncryption: Boolean) =
        listOf(
            LogArg("serial_number", serialNumber),
            LogArg("mac", macAddress),
            LogArg("needs_encryption", needsEncryption),
        )

    override suspend fun connectToWifi(wifiProfile: WifiProfile): CommandResult<WifiStatus> =
        commandExecutor.execute("connectToWifi") { connection, needsEncryption ->
            val logArgs = connection.getDefaultLogArgs(needsEncryption) + LogArg("wifi_profile", wifiProfile)
            connection.clearWifiProfiles(needsEncryption, logger, logArgs)

            // A null status means the timeout elapsed before any status other than DISCONNECTED
            // arrived. A profile write still running then is cancelled with this block.
            val status = withTimeoutOrNull(wifiStatusTimeout) {
                val wifiStatusFlow = connection.getWifiStatusUpdates(logger) {
                    // The write is launched from the status-updates callback, so the status
                    // subscription is created before the profile write starts. A failing write
                    // ends the status wait with its error.
                    this@withTimeoutOrNull.launch {
                        connection.writeWifiProfile(needsEncryption, logger, wifiProfile)
                        logger.info(LogMessage("Added Wifi profile.", logArgs))
                    }
                }

                // If the flow completes without a non-DISCONNECTED status, first() throws
                // NoSuchElementException rather than returning null.
                wifiStatusFlow.filter {
                    // Skip DISCONNECTED updates and wait for the first other status.
                    it != WifiStatus.DISCONNECTED
                }.first()
            }

            status ?: run {
                logger.warning(
                    LogMessage(
                        "Unable to get Wifi status in a timely manner.",
                        logArgs + listOf(
                            LogArg("timeout", wifiStatusTimeout),
                            LogArg("timeout_seconds", wifiStatusTimeout.toInt(DurationUnit.SECONDS)),
                        ),
                    ),
                )
                // Fall back to reading the wifi status once.
                connection.readWifiStatus(needsEncryption, logger, logArgs)
            }
        }

    override suspend fun stopWifiScan(): CommandResult<Unit> =
        commandExecutor.execute("stopWifiScan") { connection, needsEncryption ->
            val logArgs = connection.getDefaultLogArgs(needsEncryption)
            connection.stopWifiScan(needsEncryption, logger)
            logger.info(LogMessage("Ensured that connectivity mode is configured correctly.", logArgs))
        }
}
