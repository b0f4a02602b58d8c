/*
 * Wraps the given Bluetooth error in a SyncErrorState and stores it as the screen's sync error,
 * replacing any earlier one.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.app.ui.util.BluetoothErrorState

internal class SetSyncErrorState(
    private val bluetoothErrorState: BluetoothErrorState
) : suspend (DevicesScreenState) -> DevicesScreenState {
    override suspend fun invoke(state: DevicesScreenState): DevicesScreenState =
        state.copy(
            syncErrorState = SyncErrorState(bluetoothErrorState)
        )
}
