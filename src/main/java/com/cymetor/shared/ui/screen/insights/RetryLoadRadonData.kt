package com.cymetor.shared.ui.screen.insights

/**
 * Pure function that recomputes the radon sub-state to put any failed items back into a
 * loading state, ready for a retry.
 *
 * Only affects:
 *  - [RadonState.ErrorState] – sets isRetrying.
 *  - [RadonState.Success] – turns every [UiState.ERROR] item into [UiState.LOADING].
 */
internal fun retryLoadRadonData(state: InsightsScreenState): InsightsScreenState {
    // ERROR entries become LOADING and all other values and keys are kept, so {a=ERROR, b=LOADING}
    // becomes {a=LOADING, b=LOADING}.
    val radonState =
        when (val radon = state.radonState) {
            is RadonState.ErrorState -> radon.copy(isRetrying = true)

            is RadonState.Success -> radon.copy(
                itemUiStates = radon.itemUiStates.mapValues { (_, uiState) ->
                    if (uiState == UiState.ERROR) UiState.LOADING else uiState
                }
            )

            // These states have nothing to retry and pass through unchanged.
            RadonState.None, RadonState.InitialEmptyState -> radon
        }

    return state.copy(radonState = radonState)
}
