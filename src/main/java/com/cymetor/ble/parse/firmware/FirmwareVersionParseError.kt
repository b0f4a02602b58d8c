/*
 * Carries a Reason naming why a firmware version failed to parse; the reason's name becomes the
 * message, and the cause is kept.
 */
package com.cymetor.ble.parse.firmware

internal class FirmwareVersionParseError(
    internal val reason: FirmwareVersionParseError.Reason, cause: Throwable
) : Throwable(reason.toString(), cause) {

    enum class Reason {
        ILLEGAL_STRING_REPRESENTATION,
        NUMBER_FORMAT_EXCEPTION,
        INVALID_SEMANTIC_VERSION
    }
}
