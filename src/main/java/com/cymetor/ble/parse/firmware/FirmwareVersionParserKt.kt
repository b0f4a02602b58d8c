/*
 * Turns BLE responses into version strings. Error responses are logged, then either thrown as
 * IllegalStateException (software and firmware) or replaced by 0.0.0 (sub1). Successful responses
 * are logged and their result is handed to a parser. A firmware Failure is also logged and thrown.
 * The semantic-version check here is what FirmwareVersionParser uses to accept strings that are
 * not 4 characters long and to pick hex decoding or semantic extraction.
 */
package com.cymetor.ble.parse.firmware

import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.lib.logging.Logger

const val V_0_0_0 = "0.0.0"

/**
 * Only the dash-separated parts are counted, and 2 to 5 parts counts as semantic, so "1.2.3" (one
 * part) is not semantic while "1.2.3-rc" is.
 */
internal val String.isNotSemanticVersionString: Boolean
    get() {
        val sortedSplitCharSize = split("-")
        return (sortedSplitCharSize.size) < 2 || 5 < (sortedSplitCharSize.size)
    }

fun getBleSoftwareVersionFromBleResponse(
    response: BleResponse,
    logger: Logger,
    logArgs: Map<String, Any>
): String = when (response) {
    is BleResponse.Error -> {
        logger.error("Retrieved software version error.", logArgs + mapOf("ble_res" to response))
        throw IllegalStateException("Retrieved software version error.")
    }
    is BleResponse.Success -> {
        logger.info("Retrieved software version.", logArgs + mapOf("ble_res" to response))
        val rawVersion = response.result
        SoftwareVersionParser().parse(rawVersion)
    }
}

fun getBleVersionFromBleResponse(
    response: BleResponse,
    logger: Logger,
    logArgs: Map<String, Any>
): String = when (response) {
    is BleResponse.Error -> {
        logger.error("Retrieved firmware version error.", logArgs + mapOf("ble_res" to response))
        throw IllegalStateException("Retrieved firmware version error.")
    }
    is BleResponse.Success -> {
        logger.info("Retrieved firmware version.", logArgs + mapOf("ble_res" to response))
        val rawVersion = response.result
        // No image type is passed, so any string that passes the format check goes to VERSION_3: a
        // 4-character non-semantic string is decoded as hex bits, otherwise the first dash part
        // with three dots is returned.
        val parsedVersion = FirmwareVersionParser().parse(rawVersion)
        when (parsedVersion) {
            is Failure -> {
                logger.error(
                    "Parsing firmware version error.",
                    logArgs + mapOf("ble_res" to response)
                )
                throw IllegalStateException("Parsing firmware version error.")
            }
            is Success -> parsedVersion.version
        }
    }
}

fun getSub1VersionFromBleResponse(
    response: BleResponse,
    bleVersion: String,
    logger: Logger,
    logArgs: Map<String, Any>
): String = when (response) {
    is BleResponse.Error -> {
        // Unlike the two readers above, an error here does not throw: the error object is logged
        // and 0.0.0 is returned.
        logger.error(
            "Retrieving sub1 version error. Fallback to $V_0_0_0.",
            logArgs + mapOf("ble_res" to response),
            response.error
        )
        V_0_0_0
    }
    is BleResponse.Success -> {
        logger.info("Retrieved sub1 version.", logArgs + mapOf("ble_res" to response))
        val rawVersion = response.result
        ExternalFlashImageVersionParser(bleVersion, logger).parse(rawVersion)
    }
}
