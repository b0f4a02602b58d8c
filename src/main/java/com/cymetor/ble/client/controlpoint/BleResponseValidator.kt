/*
 * Single-method contract that maps a response to a possibly different response, usable as a
 * lambda.
 */
package com.cymetor.ble.client.controlpoint

fun interface BleResponseValidator {
    fun validateBleResponse(response: BleResponse): BleResponse
}
