/*
 * Clears only the sync error; every other screen field is copied unchanged.
 */
package com.cymetor.app.ui.screen.devices

internal class ResetDevicesScreenState : suspend (DevicesScreenState) -> DevicesScreenState {
    override suspend fun invoke(state: DevicesScreenState): DevicesScreenState = state.copy(
        syncErrorState = null
    )
}
