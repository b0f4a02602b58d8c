package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.LogArgument
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

interface WifiRestoreApi: AtomApi {
    /**
     * Clears the stored Wifi profiles on the device by posting to the ATOM clear-profiles path.
     */
    suspend fun AtomBleConnection.clearWifiProfiles(
        needsEncryption: Boolean,
        logger: Logger,
        logArgs: List<LogArgument>,
    ) {
        // Posts with no value; the success log below runs only after post returns.
        post(logger, needsEncryption, "30022/0/31112")
        logger.info(LogMessage("Cleared Wifi profiles.", logArgs))
    }
}
