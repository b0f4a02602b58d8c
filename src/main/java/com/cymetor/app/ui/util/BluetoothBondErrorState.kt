/*
 * Bond failure states for the UI: instrument not found, not supported, or any other error.
 */
package com.cymetor.app.ui.util

sealed interface BluetoothBondErrorState {
  data object InstrumentNotFound : BluetoothBondErrorState
  data object InstrumentNotSupported : BluetoothBondErrorState
  data object UnexpectedError : BluetoothBondErrorState
}
