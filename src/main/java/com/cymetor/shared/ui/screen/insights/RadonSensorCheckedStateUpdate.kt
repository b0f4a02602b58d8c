package com.cymetor.shared.ui.screen.insights

/**
 * Sets isLoading to true and sets radonState to null.
 */
internal class RadonSensorCheckedStateUpdate : suspend (InsightsScreenState) -> InsightsScreenState {
    override suspend fun invoke(state: InsightsScreenState) = state.copy(
        isLoading = true,
        radonState = null
    )
}
