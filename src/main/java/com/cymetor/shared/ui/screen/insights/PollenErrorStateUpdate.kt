package com.cymetor.shared.ui.screen.insights

/**
 * Sets the pollen error to an empty current location and dataReady to true.
 */
internal class PollenErrorStateUpdate : suspend (InsightsScreenState) -> InsightsScreenState {
    override suspend fun invoke(state: InsightsScreenState) = state.copy(
        pollenState = PollenState.Error(PollenState.Error.ErrorType.EmptyCurrentLocation),
        dataReady = true
    )
}
