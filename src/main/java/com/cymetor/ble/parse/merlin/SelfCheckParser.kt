/*
 * Validates a raw self-check response against its command byte and a 34-byte minimum, then strips
 * the first two bytes and hands the rest to MerlinSelfCheckParser. An invalid response is logged
 * as an error with its identifying details and thrown as an IllegalStateException.
 */
package com.cymetor.ble.parse.merlin

import com.cymetor.ble.asHexString
import com.cymetor.ble.model.SelfCheck
import com.cymetor.ble.model.SelfCheckProperty
import com.cymetor.ble.parse.CommandResponseValidity
import com.cymetor.ble.parse.commandResponseValidity
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

private const val MIN_SIZE_OF_BYTE_ARRAY = 34
private const val SUB1_NOT_REPORTED = "SUB1 version hasn't been reported. Possible causes: broken FW installation, rf_region not set or BLE FW ver <= 2.0.9."

fun parseSelfCheck(logger: Logger, serialNumber: Long, macAddress: String, byteArray: ByteArray, commandByte: Byte): SelfCheck {
    val validity = commandResponseValidity(commandByte, byteArray, MIN_SIZE_OF_BYTE_ARRAY, "parseSelfCheck")
    val params = listOf(
        LogArg("serial_number", serialNumber),
        LogArg("mac", macAddress),
        LogArg("bytes", byteArray.asHexString()),
        LogArg("command", commandByte.asHexString()),
        LogArg("response", validity)
    )
    when (validity) {
        is CommandResponseValidity.Invalid -> {
            logger.error(LogMessage("Unable to validate response.", params))
            throw IllegalStateException(validity.toString())
        }

        CommandResponseValidity.Valid -> {
        }
    }
    // After the 34-byte check, the cropped array has at least 32 bytes, which covers every offset
    // MerlinSelfCheckParser reads, up to 31.
    val croppedByteArray = byteArray.copyOfRange(2, byteArray.size)
    val selfCheck = MerlinSelfCheckParser.parse(serialNumber, macAddress, croppedByteArray)
    // The cast holds because MerlinSelfCheckParser stores a MerlinFlags under FLAGS.
    val merlinFlags = selfCheck.metaInfo[SelfCheckProperty.FLAGS] as MerlinFlags
    // A missing SUB1 version only logs a warning, and the self-check is still returned.
    if (!merlinFlags.sub1VersionReported) {
        logger.warning(SUB1_NOT_REPORTED)
    }
    return selfCheck
}
