/*
 * Screen states for radon insights: initial, none, loaded insights with a per-key item UiState, or
 * an error holding a retry callback.
 */
package com.cymetor.shared.ui.screen.insights

sealed interface RadonState {

    data object InitialEmptyState : RadonState

    data object None : RadonState

    data class Success(
        val itemUiStates: Map<String, UiState> = emptyMap(),
        val radonInsights: List<RadonInsights>,
    ) : RadonState

    data class ErrorState(
        val isRetrying: Boolean = false,
        val onRetry: () -> Unit,
    ) : RadonState

}
