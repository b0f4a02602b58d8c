/*
 * Reads the device's Wi-Fi status over an Atom BLE connection, either as a stream of notifications
 * or as a single read. Both use the same resource path and decode the value with
 * asInt().asWifiStatus().
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.convert.atom.asWifiStatus
import com.cymetor.ble.model.WifiStatus
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogArgument
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

import kotlinx.coroutines.flow.Flow

interface WifiStatusApi : AtomApi {
    /**
     * The last lambda passed to flow calls onNotificationsReady, so the caller can act once
     * notifications are set up.
     */
    suspend fun AtomBleConnection.getWifiStatusUpdates(
        logger: Logger,
        onNotificationsReady: () -> Unit
    ): Flow<WifiStatus> = flow(logger, "30022/0/31102", { asInt().asWifiStatus() }) { onNotificationsReady() }

    suspend fun AtomBleConnection.readWifiStatus(
        needsEncryption: Boolean,
        logger: Logger,
        logArgs: List<LogArgument>
    ): WifiStatus {
        // A null result from get becomes an IllegalStateException, which is logged as an error
        // before it is thrown; a successful read is logged with logArgs plus wifi_status.
        return (get(logger, needsEncryption, "30022/0/31102") { asInt().asWifiStatus() }
            ?: throw IllegalStateException("Unable to read Wifi profile.").also {
                logger.error(LogMessage("Unable to read Wifi profile.", logArgs))
            }).also {
                logger.info(
                    LogMessage(
                        "Successfully read Wifi status.",
                        logArgs + listOf(LogArg("wifi_status", it))
                    )
                )
            }
    }
}
