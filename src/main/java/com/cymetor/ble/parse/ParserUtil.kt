/*
 * Validates raw command responses and sanity-checks sensor readings. The internal
 * commandResponseValidity runs three checks in order: size, then the echoed command byte at index
 * 0, then a zero status byte at index 1. It returns the first Invalid it meets, and every reason
 * is prefixed with the caller's method name.
 */
package com.cymetor.ble.parse

import com.cymetor.ble.asHexString

internal fun commandResponseValidity(
    commandDispatched: Byte,
    byteArray: ByteArray,
    minSize: Int,
    callerMethodName: String
): CommandResponseValidity {
    // Runs first, so an empty array is reported as empty rather than as a missing index 0.
    val sizeValidity = checkSize(byteArray, minSize, callerMethodName)
    if (sizeValidity is CommandResponseValidity.Invalid) {
        return sizeValidity
    }

    val commandValidity = commandResponseValidity(commandDispatched, byteArray, callerMethodName)
    if (commandValidity is CommandResponseValidity.Invalid) {
        return commandValidity
    }

    // Reached only when byte 0 matches the dispatched command; e.g. [cmd, 0x00, …] is Valid, while
    // [cmd, 0x01] is Invalid.
    return commandResponseValidity(byteArray, callerMethodName)
}

private fun checkSize(
    byteArray: ByteArray,
    minSize: Int,
    callerMethodName: String
): CommandResponseValidity = when {
    byteArray.isEmpty() -> CommandResponseValidity.Invalid("$callerMethodName param byteArray is empty")
    byteArray.size < minSize -> CommandResponseValidity.Invalid("$callerMethodName param byteArray size:${byteArray.size}) is smaller than expected size:$minSize")
    else -> CommandResponseValidity.Valid
}

private fun commandResponseValidity(
    command: Byte,
    byteArray: ByteArray,
    callerMethodName: String
): CommandResponseValidity = when (byteArray.getOrNull(0)) {
    null -> CommandResponseValidity.Invalid("$callerMethodName param byteArray index 0 is null")
    command -> CommandResponseValidity.Valid
    else -> CommandResponseValidity.Invalid("$callerMethodName param byteArray (${byteArray.asHexString()}) 0 index contains invalid command")
}

private fun commandResponseValidity(
    byteArray: ByteArray,
    callerMethodName: String
): CommandResponseValidity = when (val statusByte = byteArray.getOrNull(1)) {
    null -> CommandResponseValidity.Invalid("$callerMethodName param byteArray index 1 is null")
    // A zero status means success; any other value is reported as a signed byte, so 0xFF appears
    // as "-1".
    0.toByte() -> CommandResponseValidity.Valid
    else -> CommandResponseValidity.Invalid("$callerMethodName invalid status byte:$statusByte")
}

/**
 * Rejects null and anything outside 0 to 100; both bounds are accepted.
 */
internal fun isReasonableTemperature(candidateValue: Float?) =
    candidateValue != null && candidateValue in 0f..100f

/**
 * Only the pair 0xFF, 0xFF is rejected; any other combination, including 0x00 0x00, counts as
 * valid.
 */
internal fun isValidUInt16SensorValue(byte1: Byte, byte2: Byte) =
    (byte1 != 0xFF.toByte()) || (byte2 != 0xFF.toByte())
