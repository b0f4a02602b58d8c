/*
 * Checks responses for Gen1 devices by reading the status byte at index 1 of a successful payload.
 * An incoming Error is logged and returned unchanged. A Success with status 0 is returned
 * unchanged. Statuses 1, 2 and 3 become specific Errors, and a missing byte or any other value
 * becomes a generic Error. Every rejection is logged with the response, the characteristic and the
 * expected and actual status in hex.
 */
package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.asHexString
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

/**
 * Status codes expected at index 1 of a Success payload.
 */
private const val SUCCESS_RESPONSE: Byte = 0
private const val OPCODE_UNKNOWN: Byte = 1
private const val OPERAND_INVALID: Byte = 2
private const val OPERAND_UNKNOWN: Byte = 3

private val logger = Logger("Gen1BleResponseValidator")

class Gen1BleResponseValidator(private val bleCharacteristic: BleCharacteristic) : BleResponseValidator {
    override fun validateBleResponse(response: BleResponse): BleResponse {
        // The response is logged through its toString, so Success payloads appear in hex.
        val logArgs = mapOf<String, Any?>(
            "ble_res" to response,
            "characteristic" to bleCharacteristic
        )

        return when (response) {
            is BleResponse.Error -> {
                logger.error(LogMessage("Error in response.", logArgs))
                response
            }
            is BleResponse.Success -> {
                // The second byte of the response carries the status code
                val statusByte = response.result.getOrNull(1)
                // getOrNull yields null for payloads shorter than two bytes; for example, a
                // single-byte payload of 0x00 goes to the null branch, not the success branch.
                when (statusByte) {
                    SUCCESS_RESPONSE -> response
                    OPCODE_UNKNOWN -> {
                        logger.error(
                            LogMessage(
                                "Unknown opcode.",
                                logArgsMap(logArgs, statusByte)
                            )
                        )
                        // The Error replaces the Success, so the payload is dropped, and
                        // bleRequest and recoveryInfo are left null.
                        BleResponse.Error(Throwable("Unknown opcode."))
                    }
                    OPERAND_INVALID -> {
                        logger.error(
                            LogMessage(
                                "Invalid operand.",
                                logArgsMap(logArgs, statusByte)
                            )
                        )
                        BleResponse.Error(Throwable("Invalid operand. The parameters passed in are not recognizable by firmware."))
                    }
                    OPERAND_UNKNOWN -> {
                        logger.error(
                            LogMessage(
                                "Command unsuccessful.",
                                logArgsMap(logArgs, statusByte)
                            )
                        )
                        BleResponse.Error(Throwable("Unknown operand. Please check the documentation."))
                    }
                    null -> {
                        logger.error(
                            LogMessage(
                                "Null response for status byte.",
                                logArgsMap(logArgs, statusByte)
                            )
                        )
                        BleResponse.Error(Throwable("Status byte is null."))
                    }
                    else -> {
                        logger.error(
                            LogMessage(
                                "Invalid status byte.",
                                logArgsMap(logArgs, statusByte)
                            )
                        )
                        BleResponse.Error(Throwable("Status byte is invalid."))
                    }
                }
            }
        }
    }

    // Adds the fixed expected status 0 and the actual status to the base log arguments; the added
    // keys differ from the base keys, so nothing is overwritten.
    private fun logArgsMap(logArgs: Map<String, Any?>, b: Byte?) =
        logArgs + mapOf(
            "expected" to 0.toByte().asHexString(),
            "actual" to b.asHexString()
        )
}
