/*
 * Command failure states for the UI, each a singleton except InstrumentNotBonded, which carries
 * the BondingMethod from the command error.
 */
package com.cymetor.app.ui.util

import com.cymetor.ble.client.api.bond.BondingMethod

sealed interface BluetoothCommandErrorState {
  data object InstrumentNotFound : BluetoothCommandErrorState
  data object InstrumentNotSupported : BluetoothCommandErrorState
  data class InstrumentNotBonded(
    val bondingMethod: BondingMethod
  ) : BluetoothCommandErrorState
  data object UnexpectedError : BluetoothCommandErrorState
  data object UnauthorizedError : BluetoothCommandErrorState
}
