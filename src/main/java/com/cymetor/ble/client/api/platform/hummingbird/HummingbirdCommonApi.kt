/*
 * Checks over a BLE connection that a Hummingbird device already reports WiFi connectivity mode,
 * and stops with an exception if it does not. The public extension hands the encryption flag,
 * logger and log arguments to a private check. That check reads the mode with up to two attempts,
 * logs the result with the caller's log arguments, and throws when the mode is not WIFI.
 */
package com.cymetor.ble.client.api.platform.hummingbird

import com.cymetor.ble.client.api.atom.AtomCommonApi
import com.cymetor.ble.client.api.atom.ConnectivityModeApi
import com.cymetor.ble.client.api.atom.WifiRegionApi
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.ConnectivityMode
import com.cymetor.ble.model.WifiRegion
import com.cymetor.ble.retryOrDefault
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogArgument
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

internal interface HummingbirdCommonApi :
    AtomCommonApi,
    ConnectivityModeApi,
    WifiRegionApi {

    // Hummingbird is expected to always be in WiFi mode, so the mode is only verified here;
    // the given region and mode are not applied.
    suspend fun AtomBleConnection.configureWifiDatapath(
        logger: Logger,
        defaultLogArgs: List<LogArg>,
        needsEncryption: Boolean,
        wifiRegion: WifiRegion?,
        connectivityMode: ConnectivityMode?
    ) {
        // The caller's defaultLogArgs are passed on as paramsMap, so every log line from the check
        // carries the same context.
        ensureConnectivityModeIsWifi(
            needsEncryption = needsEncryption,
            logger = logger,
            paramsMap = defaultLogArgs
        )
    }

    private suspend fun AtomBleConnection.ensureConnectivityModeIsWifi(
        needsEncryption: Boolean,
        logger: Logger,
        paramsMap: List<LogArgument>
    ) {
        // NONE is the default value here, and because NONE differs from WIFI, a default result
        // also reaches the error branch below.
        val currentConnectivityMode = retryOrDefault(
            maxAttempts = 2,
            logger = logger,
            logArgs = paramsMap,
            block = {
                readConnectivityMode(needsEncryption, logger)
            },
            defaultValue = ConnectivityMode.NONE
        )

        if (currentConnectivityMode != ConnectivityMode.WIFI) {
            logger.error(
                LogMessage(
                    "Connectivity mode is not set to WiFi. This should never happen on Hummingbird.",
                    paramsMap + LogArg(
                        "current_connectivity_mode",
                        currentConnectivityMode
                    )
                )
            )
            // The exception propagates out of configureWifiDatapath after the error log has
            // already recorded the mode that was read.
            throw IllegalStateException("Connectivity mode is ${currentConnectivityMode}. Should be set to WiFi.")
        } else logger.info(
            LogMessage(
                "Ensured that connectivity mode is WiFi.",
                paramsMap,
            )
        )
    }
}
