package com.cymetor.shared.domain.model

/**
 * Outcome of a firmware version check: a network, unexpected or Bluetooth error, no update needed,
 * or an update carrying the target version. Being sealed, callers can handle all five cases
 * exhaustively.
 */
public sealed interface CheckFirmwareVersionsResult {
    public object NetworkError : CheckFirmwareVersionsResult

    public object UnexpectedError : CheckFirmwareVersionsResult

    public object UpdateNotRequired : CheckFirmwareVersionsResult

    public data class UpdateRequired(val firmwareVersion: FirmwareVersion) : CheckFirmwareVersionsResult

    public data class BluetoothError(val bleError: BleError) : CheckFirmwareVersionsResult
}
