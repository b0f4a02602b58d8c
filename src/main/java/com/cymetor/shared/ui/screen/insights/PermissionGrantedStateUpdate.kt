package com.cymetor.shared.ui.screen.insights

/**
 * Switches pollen to the granted state with true and sets dataReady to true.
 */
internal class PermissionGrantedStateUpdate : suspend (InsightsScreenState) -> InsightsScreenState {
    override suspend fun invoke(state: InsightsScreenState) = state.copy(
        pollenState = PollenState.LocationPermissionGranted(true),
        dataReady = true
    )
}
