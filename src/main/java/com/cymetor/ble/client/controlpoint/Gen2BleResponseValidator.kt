/*
 * Checks a control-point response and turns any status other than success into a
 * BleResponse.Error. Responses already in error are logged and returned unchanged. For a success,
 * the second byte of the result is read as a status code and matched against the codes below. Each
 * failure is logged with the expected and actual status in hex, and most error results also carry
 * the recovery hint from reinsertBatteriesRecoveryMessage.
 */
package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.asHexString
import com.cymetor.ble.model.BleCharacteristic
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

/**
 * Status codes carried in the second byte of a response; only SUCCESS_RESPONSE lets the response
 * through unchanged.
 */
private const val SUCCESS_RESPONSE: Byte = 0x00
private const val ERROR_RESPONSE: Byte = 0x01
private const val OPERAND_INVALID: Byte = 0x02
private const val UNSUCCESSFUL_COMMAND: Byte = 0x03

private val logger = Logger("Gen2BleResponseValidator")

/**
 * The characteristic is only used as context in log arguments and plays no part in the decision.
 */
internal class Gen2BleResponseValidator(
    val bleCharacteristic: BleCharacteristic
) : BleResponseValidator {
    // Returns the same object on a pass and a new BleResponse.Error otherwise, so callers must use
    // the returned value.
    override fun validateBleResponse(response: BleResponse): BleResponse {
        val logArgs = mapOf(
            "ble_res" to response,
            "characteristic" to bleCharacteristic
        )

        return when (response) {
            is BleResponse.Error -> {
                logger.error(LogMessage("Error in response.", logArgs))
                response
            }
            is BleResponse.Success -> {
                // The status byte is the second byte of the response.
                val responseStatusByte = response.result.getOrNull(1)
                // getOrNull gives null when the result has fewer than two bytes, which falls to
                // the else branch. For example, result 0x05 0x02 picks OPERAND_INVALID, while a
                // one-byte result 0x05 reaches the null check below.
                when (responseStatusByte) {
                    SUCCESS_RESPONSE -> response
                    ERROR_RESPONSE -> {
                        logger.error(
                            LogMessage(
                                "Error in Ble response.",
                                logArgsMap(logArgs, responseStatusByte)
                            )
                        )
                        BleResponse.Error(
                            Throwable("Error in Ble response. This may happen due to an internal firmware issue."),
                            recoveryInfo = reinsertBatteriesRecoveryMessage()
                        )
                    }
                    OPERAND_INVALID -> {
                        logger.error(
                            LogMessage(
                                "Invalid operand.",
                                logArgsMap(logArgs, responseStatusByte)
                            )
                        )

                        BleResponse.Error(
                            Throwable("Invalid operand. The parameters passed in are not recognizable by firmware."),
                            recoveryInfo = reinsertBatteriesRecoveryMessage()
                        )
                    }
                    // Unlike the other failures, this error carries no recovery hint.
                    UNSUCCESSFUL_COMMAND -> {
                        logger.error(
                            LogMessage(
                                "Command unsuccessful.",
                                logArgsMap(logArgs, responseStatusByte)
                            )
                        )

                        BleResponse.Error(Throwable("Invalid Ble command. Please check the documentation."))
                    }
                    else -> {
                        // The null case returns straight from validateBleResponse; any other
                        // unknown byte, such as 0x07, is logged as an invalid status instead.
                        if (responseStatusByte == null) {
                            logger.error(
                                LogMessage(
                                    "Null response for status byte.",
                                    logArgsMap(logArgs, responseStatusByte)
                                )
                            )
                            return BleResponse.Error(
                                Throwable("Status byte is null."),
                                recoveryInfo = reinsertBatteriesRecoveryMessage()
                            )
                        }

                        logger.error(
                            LogMessage(
                                "Invalid status byte.",
                                logArgsMap(logArgs, responseStatusByte)
                            )
                        )

                        BleResponse.Error(
                            Throwable("Status byte is invalid."),
                            recoveryInfo = reinsertBatteriesRecoveryMessage()
                        )
                    }
                }
            }
        }
    }

    // Shared text set as recoveryInfo on the error, invalid-operand, null-status and
    // invalid-status results.
    private fun reinsertBatteriesRecoveryMessage(): String {
        return "Please try reinserting the batteries to see if that solves the problem. " +
                "If the issue persists, please contact customer support for assistance."
    }

    // Builds a new map from the base arguments plus the expected status, which is always
    // SUCCESS_RESPONSE, and the actual status, both as hex strings; logArgs itself is left
    // unchanged.
    private fun logArgsMap(logArgs: Map<String, Any>, responseStatusByte: Byte?): Map<String, Any> {
        return logArgs + mapOf(
            "expected" to SUCCESS_RESPONSE.asHexString(),
            "actual" to responseStatusByte.asHexString()
        )
    }
}
