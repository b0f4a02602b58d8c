package com.cymetor.ble.client.command

import com.cymetor.ble.client.api.bond.BondingMethod

sealed class CommandError(val value: String) {

    /**
     * Only the object subclasses print in this form. The data class subclasses generate their own
     * toString because this one is not final, so UnexpectedError("x") prints
     * UnexpectedError(error=x).
     */
    override fun toString(): String {
        // For example, BluetoothNotEnabled prints "Ble.CommandError.Bluetooth is disabled".
        return "$domain.$value"
    }

    private val domain = "Ble.CommandError"

    /**
     * Bluetooth is unavailable on the device
     */
    object BluetoothNotAvailable : CommandError("Bluetooth is unavailable")

    /**
     * Bluetooth is disabled on the device
     */
    object BluetoothNotEnabled : CommandError("Bluetooth is disabled")

    /**
     * Location Services are disabled on the device
     */
    object LocationServicesNotEnabled : CommandError("Location Services is disabled")

    /**
     * Permissions are not granted
     */
    object PermissionsNotGranted : CommandError("Permissions are not granted")

    /**
     * Device that should be scanned for is unavailable
     */
    object InstrumentNotFound : CommandError("Instrument is not found")

    /**
     * Device that is not supported
     */
    object InstrumentNotSupported : CommandError("Instrument is unsupported")

    /**
     * Device is not bonded
     */
    data class InstrumentNotBonded(val method: BondingMethod) : CommandError("Instrument is not bonded")

    /**
     * Error reported while executing a command
     */
    data class CommandExecutionError(
        val reason: Reason,
        val error: String?
    ) : CommandError(
        "CommandExecutionError. " +
            mapOf(
                "reason" to reason.name, "error" to error
            ).toString()
    ) {
        /**
         * The constant name appears in the message text, for example "CommandExecutionError.
         * {reason=NOT_FOUND, error=null}". Renaming a constant changes that text.
         */
        enum class Reason {
            BAD_REQUEST, UNAUTHORIZED, FORBIDDEN, NOT_FOUND, NOT_ALLOWED, NOT_IMPLEMENTED, INTERNAL_ERROR, UNSPECIFIED
        }
    }

    /**
     * Device has disconnected
     */
    object DeviceDisconnected : CommandError("Instrument disconnected")

    /**
     * Something unexpected happened
     */
    data class UnexpectedError(
        val error: String? = null
    ) : CommandError(
        "Unexpected error. " +
            mapOf(
                "error" to error
            ).toString()
    )
}
