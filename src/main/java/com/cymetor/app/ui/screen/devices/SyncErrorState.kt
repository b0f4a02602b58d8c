/*
 * Pairs an optional Bluetooth error state and throwable, both null by default.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.app.ui.util.BluetoothErrorState

data class SyncErrorState(
    val bluetoothState: BluetoothErrorState? = null,
    val throwable: Throwable? = null,
)
