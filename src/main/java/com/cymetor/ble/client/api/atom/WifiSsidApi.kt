package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogArgument
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

interface WifiSsidApi: AtomApi {

    /**
     * Reads the Wifi SSID from an ATOM device. If unable to read the SSID, an error is logged and an
     * exception thrown.
     *
     * @receiver [AtomBleConnection] to perform the read.
     * @property needsEncryption If the device needs encryption.
     * @property logger Logger.
     * @property logArgs Pre-existing log arguments. If an error occurs, a log entry is made.
     *
     * @return The Wifi SSID read from the device.
     * @throws IllegalStateException If the SSID wasn't found in the response.
     */
    suspend fun AtomBleConnection.readWifiSsid(
        needsEncryption: Boolean,
        logger: Logger,
        logArgs: List<LogArgument>,
    ): String {
        // The block decodes the response as a string; a null result falls through to the error
        // branch.
        return get(logger, needsEncryption, "30022/0/31103") {
            asString()
        }?.also {
            // The SSID is appended after the caller's arguments.
            logger.info(LogMessage("Successfully read Wifi SSID.", logArgs + listOf(LogArg("wifi_ssid", it))))
        } ?: run {
            // Logged before throwing so the failure keeps the caller's arguments even if the
            // exception is caught.
            logger.error(LogMessage("Unable to read Wifi SSID.", logArgs))
            throw IllegalStateException("Unable to read Wifi SSID.")
        }
    }
}
