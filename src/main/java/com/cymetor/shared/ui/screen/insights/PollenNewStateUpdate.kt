package com.cymetor.shared.ui.screen.insights

/**
 * Replaces the pollen state with the given one and sets dataReady to true.
 */
internal class PollenNewStateUpdate(
    private val newState: PollenState
) : suspend (InsightsScreenState) -> InsightsScreenState {
    override suspend fun invoke(state: InsightsScreenState) = state.copy(pollenState = newState, dataReady = true)
}
