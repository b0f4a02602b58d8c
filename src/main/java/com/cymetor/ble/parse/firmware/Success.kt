package com.cymetor.ble.parse.firmware

/**
 * Holds the parsed version text as the successful FirmwareVersionParseResult.
 */
internal data class Success(val version: String) : FirmwareVersionParseResult
