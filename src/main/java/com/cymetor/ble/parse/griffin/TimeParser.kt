/*
 * Decodes the device clock from get-time and set-time responses into a kotlinx Instant. Both
 * public functions delegate to parseTime with their own command byte and a name used in logs.
 * parseTime validates the response, then reads bytes 6 to 9 as unsigned epoch seconds. It returns
 * null for an all-0xFF field or a time earlier than EARLIEST_TIME.
 */
package com.cymetor.ble.parse.griffin

import com.cymetor.ble.asHexString
import com.cymetor.ble.parse.CommandResponseValidity
import com.cymetor.ble.parse.commandResponseValidity
import com.cymetor.ble.uInt32
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

import kotlinx.datetime.Instant

private const val MIN_SIZE_OF_BYTE_ARRAY = 9

private val logger = Logger("GriffinTimeParser")
/**
 * Lower bound for plausible device times; anything earlier is reported as null rather than as a
 * real instant.
 */
val EARLIEST_TIME = Instant.parse("2016-01-01T00:00:00Z")

private fun parseTime(
    byteArray: ByteArray,
    command: Byte,
    commandName: String
): Instant? {
    commandResponseValidity(
        command,
        byteArray,
        MIN_SIZE_OF_BYTE_ARRAY,
        commandName
    ).let {
        if (it is CommandResponseValidity.Invalid) {
            logger.error(
                LogMessage(
                    "Unable to parse time.", listOf(
                        LogArg("command_name", commandName),
                        LogArg("buffer", byteArray.asHexString()),
                        LogArg("buffer_min_size", MIN_SIZE_OF_BYTE_ARRAY),
                        LogArg("command_response_validity", it)
                    )
                )
            )
            // Throws IllegalStateException carrying the validity reason, after logging the buffer
            // and expected size.
            error(it.reason)
        }
    }

    val timeRaw: ByteArray = byteArray.copyOfRange(6, 10)
    // A field of four 0xFF bytes means the clock has no value, so null is returned without
    // decoding.
    if (timeRaw.all { it == 0xFF.toByte() }) {
        return null
    }
    // Byte 9 is passed first and byte 6 last to build the 32-bit seconds value.
    val epochSecond = uInt32(byteArray[9], byteArray[8], byteArray[7], byteArray[6])
    val instant = Instant.fromEpochSeconds(epochSecond)
    return if (instant < EARLIEST_TIME) {
        null
    } else {
        instant
    }
}

fun parseGetTime(byteArray: ByteArray): Instant? {
    return parseTime(byteArray, 0x74, "parseGetTime(...)")
}

fun parseSetTime(byteArray: ByteArray): Instant? {
    return parseTime(byteArray, 0x73, "parseSetTime(...)")
}
