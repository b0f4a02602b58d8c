package com.cymetor.shared.ui.screen.insights

/**
 * Marks pollen as blocked by denied location permission and sets dataReady to true.
 */
internal class PermissionDeniedStateUpdate : suspend (InsightsScreenState) -> InsightsScreenState {
    override suspend fun invoke(state: InsightsScreenState) = state.copy(
        pollenState = PollenState.LocationPermissionDenied,
        dataReady = true
    )
}
