package com.cymetor.shared.ui.screen.insights

/**
 * Sets dataReady to true and clears errorState.
 */
internal class RadonSensorCheckedStateUpdate : suspend (InsightsScreenState) -> InsightsScreenState {
    override suspend fun invoke(state: InsightsScreenState) = state.copy(
        dataReady = true,
        errorState = null
    )
}
