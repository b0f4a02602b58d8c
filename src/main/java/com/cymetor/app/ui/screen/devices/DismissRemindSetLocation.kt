/*
 * Sets the homes location state back to None, and every other field of the screen state is copied
 * unchanged.
 */
package com.cymetor.app.ui.screen.devices

internal class DismissRemindSetLocation : suspend (DevicesScreenState) -> DevicesScreenState {
    override suspend fun invoke(state: DevicesScreenState): DevicesScreenState =
        state.copy(
            homesLocationState = HomesLocationState.None
        )
}
