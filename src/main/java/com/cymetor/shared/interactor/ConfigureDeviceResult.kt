/*
 * Outcome of a device config operation: success, a BLE error with its cause, or any other thrown
 * error.
 */
package com.cymetor.shared.interactor

sealed interface ConfigureDeviceResult {
  data object Success : ConfigureDeviceResult

  data class BleError(val error: com.cymetor.shared.domain.model.BleError): ConfigureDeviceResult

  data class UnexpectedError(val throwable: Throwable): ConfigureDeviceResult
}
