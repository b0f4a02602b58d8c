/*
 * Builds SelfCheck records from a device's self-check response. parseSelfCheck validates the
 * response against a command byte and a 30-byte minimum. It then reads uptime, device type,
 * firmware version and current dataset from fixed offsets. composeSelfCheck wraps a BleResponse:
 * on error it returns a record built only from the caller-supplied chip versions and IDs. On
 * success it parses the payload and merges its firmware versions and properties after those caller
 * values.
 */
package com.cymetor.ble.parse.griffin

import com.cymetor.ble.asHexString
import com.cymetor.ble.asUInt
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.InstrumentChip
import com.cymetor.ble.model.InstrumentType
import com.cymetor.ble.model.SelfCheck
import com.cymetor.ble.model.SelfCheckProperty
import com.cymetor.ble.parse.CommandResponseValidity
import com.cymetor.ble.parse.commandResponseValidity
import com.cymetor.ble.parse.firmware.Failure
import com.cymetor.ble.parse.firmware.FirmwareVersionParser
import com.cymetor.ble.parse.firmware.Success
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

private const val DEVICE_TYPE_WAVE2: Byte = 1
private const val DEVICE_TYPE_WAVE_PLUS: Byte = 2
private const val MIN_SIZE_OF_BYTE_ARRAY = 30

private val logger = Logger("GriffinSelfCheckParser")

/**
 * Maps the device-type byte to an InstrumentType; any value other than 1 or 2 gives null, which is
 * stored as-is in the property map.
 */
private fun instrumentType(type: Byte): InstrumentType? {
    return when (type) {
        DEVICE_TYPE_WAVE2 -> InstrumentType.WAVE_CLASSIC_GEN2
        DEVICE_TYPE_WAVE_PLUS -> InstrumentType.WAVE_PLUS_GEN1
        else -> null
    }
}

fun parseSelfCheck(
    serialNumber: Long,
    macAddress: String,
    byteArray: ByteArray,
    commandByte: Byte = 0x6D
): SelfCheck {
    (commandResponseValidity(commandByte, byteArray, MIN_SIZE_OF_BYTE_ARRAY, "parseSelfCheck(...)") as? CommandResponseValidity.Invalid)?.let {
        val logArgs = mapOf(
            "sn" to serialNumber,
            "mac" to macAddress,
            "bytes" to byteArray.asHexString(),
            "cmd" to commandByte.asHexString(),
            "ble_res" to it
        )
        logger.error(LogMessage("Unable to validate response.", logArgs))
        // Throws IllegalStateException with the validity result's text after logging, so nothing
        // is returned for a rejected response.
        error(it.toString())
    }

    // Bytes 2 to 5 are the uptime field, decoded as an unsigned 32-bit value by asUInt.
    val uptimeRaw: ByteArray = byteArray.copyOfRange(2, 6)
    val uptime: UInt = uptimeRaw.asUInt()
    val instrumentType: InstrumentType? = instrumentType(byteArray[6])
    // Firmware version bytes are taken with index 9 first, then 8, before being handed to the MSP
    // firmware parser.
    val firmwareVersionRaw: ByteArray = byteArrayOf(byteArray[9], byteArray[8])

    val currentDataset = byteArray[10]

    // A firmware parse Failure does not abort the self check; the version falls back to the string
    // "0.0.0".
    val firmwareVersion = FirmwareVersionParser().parse(firmwareVersionRaw, InstrumentChip.MSP).let {
        when (it) {
            is Failure -> {
                "0.0.0"
            }

            is Success -> {
                it.version
            }
        }
    }
    val chip = InstrumentChip.MSP
    return SelfCheck(
        serialNumber,
        macAddress,
        listOf(
            FirmwareVersion(chip, firmwareVersion)
        ),
        mapOf(
            SelfCheckProperty.INSTRUMENT_TYPE to instrumentType,
            SelfCheckProperty.UP_TIME to uptime,
            SelfCheckProperty.CURRENT_DATASET to currentDataset.toInt()
        ),
        byteArray.asHexString()
    )
}

fun composeSelfCheck(
    selfCheckCommand: Byte,
    selfCheckResponse: BleResponse,
    serialNumber: Long,
    macAddress: String,
    deviceId: ByteArray,
    modelId: ByteArray,
    bleChipVersion: String,
    sub1ChipVersion: String,
    logger: Logger,
    logArgs: Map<String, Any?>
): SelfCheck {
    // Both branches put the BLE and SUB1 versions plus model and device IDs (hex-encoded) into the
    // result, so those fields exist even when the device call failed.
    return when (selfCheckResponse) {
        is BleResponse.Error -> {
            logger.error(LogMessage("Self check failure.", logArgs + mapOf("ble_res" to selfCheckResponse)))
            // On a BLE error no payload exists, so rawData is null and no MSP version or device
            // properties are included.
            SelfCheck(
                serialNumber = serialNumber,
                macAddress = macAddress,
                firmwareVersions = listOf(
                    FirmwareVersion(InstrumentChip.BLE, bleChipVersion),
                    FirmwareVersion(InstrumentChip.SUB1, sub1ChipVersion)
                ),
                metaInfo = mapOf(
                    SelfCheckProperty.MODEL_ID to modelId.asHexString(),
                    SelfCheckProperty.DEVICE_ID to deviceId.asHexString()
                ),
                rawData = null
            )
        }

        is BleResponse.Success -> {
            // parseSelfCheck can throw on an invalid payload, and that exception propagates out of
            // composeSelfCheck.
            val check: SelfCheck = parseSelfCheck(
                serialNumber,
                macAddress,
                selfCheckResponse.result,
                selfCheckCommand
            )
            logger.info(
                LogMessage("Self check successful.", logArgs + mapOf("ble_res" to selfCheckResponse, "ble_parsed" to check))
            )
            // Firmware versions are ordered BLE, SUB1, then those parsed from the payload; in the
            // metaInfo merge, keys from the parsed check win over the caller's on any collision.
            SelfCheck(
                serialNumber = serialNumber,
                macAddress = macAddress,
                firmwareVersions = listOf(
                    FirmwareVersion(InstrumentChip.BLE, bleChipVersion),
                    FirmwareVersion(InstrumentChip.SUB1, sub1ChipVersion)
                ) + check.firmwareVersions,
                metaInfo =
                mapOf(
                    SelfCheckProperty.MODEL_ID to modelId.asHexString(),
                    SelfCheckProperty.DEVICE_ID to deviceId.asHexString()
                ) + check.metaInfo,
                rawData = check.rawData
            )
        }
    }
}
