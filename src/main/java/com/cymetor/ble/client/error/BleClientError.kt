/*
 * Sealed base making every BLE client error a Throwable with cause.
 */
package com.cymetor.ble.client.error

sealed class BleClientError(
    cause: Throwable?,
    message: String? = null
) : Throwable(message, cause)
