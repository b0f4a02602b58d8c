package com.cymetor.shared.ui.screen.insights

/**
 * Switches pollen to the granted state with true and sets isLoading to true.
 */
internal class PermissionGrantedStateUpdate : suspend (InsightsScreenState) -> InsightsScreenState {
    override suspend fun invoke(state: InsightsScreenState) = state.copy(
        pollenState = PollenState.LocationPermissionGranted(true),
        isLoading = true
    )
}
