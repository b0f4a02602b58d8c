package com.cymetor.shared.ui.screen.insights

/**
 * Sets pollen to Loading and leaves dataReady unchanged.
 */
internal class PollenLoadingStateUpdate : suspend (InsightsScreenState) -> InsightsScreenState {
    override suspend fun invoke(state: InsightsScreenState) = state.copy(
        pollenState = PollenState.Loading
    )
}
