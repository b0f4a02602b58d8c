package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.VersionComparator
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.rxandroidble.Gen2BleConnection
import com.cymetor.ble.model.asBleRequest
import com.cymetor.ble.parse.firmware.getSub1VersionFromBleResponse
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

/**
 * The reported BLE firmware version is compared against this. Older firmware never gets the SUB1
 * request.
 */
private const val EARLIEST_VERSION_WITH_SUB1_VERSION_VALUE: String = "1.2.1"

/**
 * Check if the given version is eq or newer than [EARLIEST_VERSION_WITH_SUB1_VERSION_VALUE]
 */
private fun hasSub1VersionReadingSupport(bleVersion: String): Boolean =
    !VersionComparator(bleVersion).isOlder(EARLIEST_VERSION_WITH_SUB1_VERSION_VALUE)

/**
 * A failed systemId read is logged and yields an empty array, so the caller continues without a
 * device id.
 */
internal suspend fun Gen2BleConnection.getDeviceId(logArgs: Map<String, Any>): ByteArray =
    when (val res = systemIdControlPoint.read()) {
        is BleResponse.Success -> {
            res.result
        }

        is BleResponse.Error -> {
            logger.info(
                LogMessage(
                    message = "Retrieved system device id.",
                    logArgs =
                        logArgs + mapOf(
                            "ble_res" to res,
                        ),
                ),
            )

            byteArrayOf()
        }
    }

/**
 * A failed model number read is handled the same way, returning an empty array rather than
 * failing.
 */
internal suspend fun Gen2BleConnection.getModelInfo(logArgs: Map<String, Any>): ByteArray =
    when (val res = modelNumberControlPoint.read()) {
        is BleResponse.Success -> {
            res.result
        }

        is BleResponse.Error -> {
            logger.info(
                LogMessage(
                    message = "Retrieved model number.",
                    logArgs =
                        logArgs + mapOf(
                            "ble_res" to res,
                        ),
                ),
            )
            byteArrayOf()
        }
    }

internal suspend fun Gen2BleConnection.getSub1Version(
    bleChipVersion: String,
    logArgs: Map<String, Any>,
): String {
    // The gate is checked before any write, so unsupported firmware causes no traffic for this
    // value.
    if (!hasSub1VersionReadingSupport(bleChipVersion)) {
        logger.info(
            LogMessage(
                message = "Reading SUB1 version from External flash is not supported.",
                logArgs =
                    logArgs + mapOf(
                        "ble_version" to bleChipVersion,
                    ),
            ),
        )
        // This fixed value is returned without contacting the device whenever the version check
        // fails.
        return "0.0.0"
    }

    val request = GriffinBleCommand.getSub1ChipVersionByteArray.asBleRequest()
    val response = this.writeableControlPoint.write(request)

    return getSub1VersionFromBleResponse(
        response = response,
        bleChipVersion = bleChipVersion,
        logger = logger,
        logArgs = logArgs,
    )
}

internal val logger = Logger("GriffinDeviceInfoApiImpl")
