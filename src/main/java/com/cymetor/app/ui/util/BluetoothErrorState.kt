/*
 * Bluetooth readiness problems reported to the UI; all four map to the same service-unavailable
 * BleError.
 */
package com.cymetor.app.ui.util

sealed interface BluetoothErrorState {
  data object BluetoothNotAvailable : BluetoothErrorState
  data object BluetoothDisabled : BluetoothErrorState
  data object LocationServicesDisabled : BluetoothErrorState
  data object MissingBluetoothPermissions : BluetoothErrorState
}
