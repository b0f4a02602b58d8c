/*
 * Maps the use case's location update state to the screen's own location state, recording an
 * analytics event when the remind hint bar is chosen.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.analytics.SetLocationRemindHintbarDisplayedEvent
import com.cymetor.shared.usecase.HomesLocationUpdateState

internal fun DevicesScreenState.withHomesLocationState(
    viewModel: DevicesViewModel,
    homesLocationUpdateState: HomesLocationUpdateState,
): DevicesScreenState {
    val newValue = when (homesLocationUpdateState) {
        HomesLocationUpdateState.Remind -> {
            // The event is tracked on every call that maps to Remind, so repeated Remind states
            // log repeated events.
            viewModel.eventTracker.track(SetLocationRemindHintbarDisplayedEvent)
            HomesLocationState.Remind
        }

        HomesLocationUpdateState.Update -> HomesLocationState.Update
        else -> HomesLocationState.None
    }
    return copy(
        homesLocationState = newValue,
    )
}
