/*
 * Both error kinds carry a retry callback to run after a failure.
 */
package com.cymetor.shared.ui.screen.insights

sealed interface InsightsScreenErrorState {
    data class NetworkError(val onRetry: () -> Unit) : InsightsScreenErrorState
    data class UnknownError(val onRetry: () -> Unit) : InsightsScreenErrorState
}
