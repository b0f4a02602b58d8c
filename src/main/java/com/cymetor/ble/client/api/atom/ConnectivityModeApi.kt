/*
 * Reads, writes and conditionally resets a device's connectivity mode, all through one resource
 * path. resetConnectivityMode reads the current mode with retries, writes the desired mode only
 * when it differs, and then suspends for rebootDelay before returning. Reads decode an Int into
 * ConnectivityMode, and writes encode the mode's Int as a CBOR value.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.convert.atom.asConnectivityMode
import com.cymetor.ble.convert.atom.asInt
import com.cymetor.ble.model.ConnectivityMode
import com.cymetor.ble.retryOrNull
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import kotlin.time.Duration
import kotlinx.coroutines.delay

interface ConnectivityModeApi : AtomApi {

    suspend fun AtomBleConnection.readConnectivityMode(
        needsEncryption: Boolean,
        logger: Logger,
    ): ConnectivityMode? {
        // The result stays nullable, so callers see a null rather than an exception.
        return get(logger, needsEncryption, "17/0/31100") {
            asInt().asConnectivityMode()
        }
    }

    suspend fun AtomBleConnection.resetConnectivityMode(
        logger: Logger,
        rebootDelay: Duration,
        isBonded: Boolean,
        desiredConnectivityMode: ConnectivityMode,
    ): ConnectivityMode {
        // A null result leaves mode null, which never equals the non-null desired mode, so a
        // failed read always leads to a write.
        val mode = retryOrNull(2, logger, emptyList()) {
            // isBonded is passed as needsEncryption.
            readConnectivityMode(isBonded, logger)
        }

        // When the read failed, NONE is returned at the end even though a write was made.
        if (mode == desiredConnectivityMode) {
            logger.info("Connectivity mode is already reset.")
        } else {
            logger.info("Resetting connectivity mode.")
            writeConnectivityMode(isBonded, logger, desiredConnectivityMode)
            logger.info(
                LogMessage(
                    "Awaiting for reboot after resetting connectivity mode.",
                    mapOf("reboot_delay" to rebootDelay)
                )
            )
            // Only the write path waits; a matching mode returns at once.
            delay(rebootDelay)
            logger.info("Connectivity mode successfully reset.")
        }

        // The mode read before the reset is returned.
        return mode ?: ConnectivityMode.NONE
    }

    suspend fun AtomBleConnection.writeConnectivityMode(
        needsEncryption: Boolean,
        logger: Logger,
        connectivityMode: ConnectivityMode
    ) {
        put(
            logger,
            needsEncryption,
            "17/0/31100",
            connectivityMode
        ) {
            asInt().asCborValue()
        }
    }
}
