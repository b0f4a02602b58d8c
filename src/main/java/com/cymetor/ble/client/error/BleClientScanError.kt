/*
 * Describes a failed BLE scan as a throwable that pairs a fixed reason with the underlying cause,
 * and the reason's text becomes the exception message through its toString override.
 */
package com.cymetor.ble.client.error

data class BleClientScanError(
    val reason: Reason,
    override val cause: Throwable
) : BleClientError(cause, reason.toString()) {

    /**
     * Each constant carries a readable message, and since toString returns it, the base class
     * receives this text as its message rather than the constant name.
     */
    enum class Reason(val value: String) {
        BLUETOOTH_CANNOT_START("Bluetooth is unable to start"),
        BLUETOOTH_DISABLED("Bluetooth is disabled"),
        BLUETOOTH_NOT_AVAILABLE("Bluetooth is unavailable"),
        LOCATION_SERVICES_DISABLED("Location Services is disabled"),
        SCAN_FAILED_ALREADY_STARTED("Scan failed because it already started"),
        SCAN_FAILED_MISSING_PERMISSION("Scan failed due to missing permissions"),
        SCAN_FAILED_APPLICATION_REGISTRATION_FAILED("Scan failed because application registration failed"),
        SCAN_FAILED_INTERNAL_ERROR("Scan failed due to an internal error"),
        SCAN_FAILED_FEATURE_UNSUPPORTED("Scan failed due to an unsupported feature"),
        SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES("Scan failed due to insufficient hardware resources"),
        UNDOCUMENTED_SCAN_THROTTLE("Undocumented scan throttle"),
        UNEXPECTED_ERROR("Unexpected error");

        override fun toString(): String = value
    }
}
