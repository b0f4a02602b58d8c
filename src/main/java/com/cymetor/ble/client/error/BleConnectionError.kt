/*
 * Describes a failed BLE connection as a throwable whose message is the chosen reason's text and
 * whose cause is the original error.
 */
package com.cymetor.ble.client.error

data class BleConnectionError(
    val reason: Reason,
    override val cause: Throwable
) : BleClientError(cause, reason.toString()) {

    enum class Reason(val value: String) {
        BLUETOOTH_NOT_SUPPORTED("Bluetooth unsupported"),
        TIMEOUT("Timeout"),
        DISCONNECTED("Disconnected"),
        INTERRUPTED("Interrupted"),
        ALREADY_CONNECTED("Already connected"),
        CONNECT_FAILED_MISSING_PERMISSION("Permission not granted"),
        UNEXPECTED_ERROR("Unexpected error");

        /**
         * Returns the readable text instead of the constant name.
         */
        override fun toString(): String = value
    }
}
