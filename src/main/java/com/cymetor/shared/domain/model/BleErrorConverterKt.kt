/*
 * Reduces each command error to a coarser category and wraps both together, so callers can branch
 * on the category while the original error stays available.
 */
package com.cymetor.shared.domain.model

import com.cymetor.ble.client.command.CommandError

fun CommandError.asBleError(): BleError {
    val bleErrorType = when (this) {
        // Location, permission, Bluetooth and bonding problems all count as the service being
        // unavailable.
        CommandError.LocationServicesNotEnabled,
        CommandError.PermissionsNotGranted,
        CommandError.BluetoothNotEnabled,
        is CommandError.InstrumentNotBonded,
        CommandError.BluetoothNotAvailable,
        -> BleErrorType.SERVICE_UNAVAILABLE

        CommandError.InstrumentNotFound -> BleErrorType.INSTRUMENT_NOT_FOUND
        CommandError.InstrumentNotSupported -> BleErrorType.INSTRUMENT_NOT_SUPPORTED
        // Disconnection, unexpected and execution errors share one category, so only the kept
        // command error tells them apart.
        CommandError.DeviceDisconnected -> BleErrorType.UNEXPECTED_ERROR
        is CommandError.UnexpectedError -> BleErrorType.UNEXPECTED_ERROR
        is CommandError.CommandExecutionError -> BleErrorType.UNEXPECTED_ERROR
    }
    return BleError(bleErrorType, this)
}
