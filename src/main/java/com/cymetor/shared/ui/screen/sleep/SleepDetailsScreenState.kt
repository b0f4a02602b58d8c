/*
 * Models the sleep details screen as one of four states: loading, a generic or network error each
 * holding a retry callback, or loaded conditions with notification flag and snackbar.
 */
package com.cymetor.shared.ui.screen.sleep

import com.cymetor.shared.domain.model.SleepConditions

sealed interface SleepDetailsScreenState {
    data object Loading : SleepDetailsScreenState
    data class ErrorScreen(val onRetry: () -> Unit) : SleepDetailsScreenState
    data class NetworkErrorScreen(val onRetry: () -> Unit) : SleepDetailsScreenState
    data class PresentingSleepCondition(
        val sleepConditions: SleepConditions,
        val isNotificationEnabled: Boolean,
        val syncStateSnackbar: SyncStateSnackbar,
    ) : SleepDetailsScreenState
}
