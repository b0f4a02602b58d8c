/*
 * Wraps a FirmwareVersionParseError as the failing outcome of a firmware version parse.
 */
package com.cymetor.ble.parse.firmware

internal data class Failure(val error: FirmwareVersionParseError) : FirmwareVersionParseResult
