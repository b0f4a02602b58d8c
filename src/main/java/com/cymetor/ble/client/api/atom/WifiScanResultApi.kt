/*
 * Turns notifications on an Atom BLE connection into a stream of Wi-Fi scan results. Strings read
 * from "30022/0/31104" lose the "OK\n\r" acknowledgement, are parsed into networks and filtered by
 * supported security type. Networks accumulate into a list unique by SSID, so an empty Success
 * comes first, and a repeated SSID keeps its first entry and emits nothing new. The connection
 * manager is told when collection starts and ends, and any upstream error ends the stream with one
 * Failure.
 */
package com.cymetor.ble.client.api.atom

import co.nstant.`in`.cbor.model.DataItem
import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.convert.atom.asWifiNetwork
import com.cymetor.ble.model.WifiNetwork
import com.cymetor.ble.model.WifiScanResult
import com.cymetor.ble.model.WifiSecurityType
import com.cymetor.lib.logging.LogArgument
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import kotlinx.coroutines.flow.*

interface WifiScanResultApi : AtomApi {
    /**
     * First output could be OK, which is filtered out.
     */
    @Suppress("LongParameterList")
    suspend fun AtomBleConnection.getWifiScanResults(
        serialNumber: Long,
        connectionManager: ConnectionManager,
        supportedSecurityTypes: Set<WifiSecurityType>,
        logger: Logger,
        logArgs: List<LogArgument>,
        onNotificationsReady: () -> Unit,
    ): Flow<WifiScanResult> =
        flow(
            logger,
            "30022/0/31104",
            DataItem::asString,
            onNotificationsReady
        )
            .filter { it != "OK\n\r" }
            .mapNotNull { it.asWifiNetworkOrNull(logger, logArgs) }
            .filter { it.securityType in supportedSecurityTypes }
            .scan(emptyList<WifiNetwork>()) { results, network ->
                (results + network).distinctBy { it.ssid }
            }.distinctUntilChanged()
            .onStart { connectionManager.onTaskAdded(serialNumber) }
            .onCompletion { connectionManager.onTaskRemoved(serialNumber) }
            .map { WifiScanResult.Success(it) }
            .catch<WifiScanResult> { emit(WifiScanResult.Failure(it)) }

    // Returning null instead of throwing lets mapNotNull skip an unparsable entry without ending
    // the scan.
    private fun String.asWifiNetworkOrNull(logger: Logger, logArgs: List<LogArgument>): WifiNetwork? = try {
        asWifiNetwork()
    } catch (t: Throwable) {
        // Only the message and caller's arguments are logged here, not the caught throwable.
        logger.error(LogMessage("Discarded response because of a parsing error in value.", logArgs))
        null
    }

}
