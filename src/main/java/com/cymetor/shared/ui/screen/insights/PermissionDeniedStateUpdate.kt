package com.cymetor.shared.ui.screen.insights

/**
 * Marks pollen as blocked by denied location permission and sets isLoading to true.
 */
internal class PermissionDeniedStateUpdate : suspend (InsightsScreenState) -> InsightsScreenState {
    override suspend fun invoke(state: InsightsScreenState) = state.copy(
        pollenState = PollenState.LocationPermissionDenied,
        isLoading = true
    )
}
