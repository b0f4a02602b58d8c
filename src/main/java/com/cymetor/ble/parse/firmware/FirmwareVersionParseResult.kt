/*
 * Sealed result type of firmware version parsing; Failure is one implementation.
 */
package com.cymetor.ble.parse.firmware

internal sealed interface FirmwareVersionParseResult
