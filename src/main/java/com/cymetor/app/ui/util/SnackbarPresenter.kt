/*
 * Shows Material 3 snackbars from a SnackbarState, after an optional delay, and routes the result
 * to the state's dismiss or action callback. present starts the work from a LaunchedEffect, but
 * the coroutine runs in the external scope and is stored in job, so the next present or a dismiss
 * call cancels the earlier one. Only one snackbar started by this presenter is pending or showing
 * at a time.
 */
package com.cymetor.app.ui.util

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.state.SnackbarState
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SnackbarPresenter(
    val snackbarHostState: SnackbarHostState,
    val scope: CoroutineScope
) {
    /**
     * Holds the coroutine that is waiting out the delay or showing the snackbar.
     */
    private var job: Job? = null

    @Composable
    fun present(
        state: SnackbarState,
        duration: Duration = Duration.ZERO,
    ) {
        val text = state.text
        val interactive = state as? SnackbarState.Interactive
        val actionLabel = interactive?.buttonState?.text?.asString()
        // The effect restarts when state or duration changes, and it cancels the previous job
        // before it launches a new one.
        LaunchedEffect(key1 = state, key2 = duration) {
            dismiss()

            // The coroutine belongs to the given scope, not to the effect, so it outlives the
            // composable's recomposition and is cancelled only through dismiss.
            job = scope.launch {
                delay(duration)
                if (job?.isCancelled == false) {
                    presentImpl(
                        message = text,
                        duration = state.duration,
                        onDismiss = state.onDismiss,
                        actionLabel = actionLabel,
                        onActionPerformed = interactive?.buttonState?.onClick
                    )
                }
            }
        }
    }

    /**
     * Cancelling while showSnackbar is suspended also removes the visible snackbar from the host
     * state.
     */
    fun dismiss() {
        job?.cancel()
        job = null
    }

    private suspend fun presentImpl(
        message: String,
        duration: SnackbarDuration,
        onDismiss: (() -> Unit)?,
        actionLabel: String?,
        onActionPerformed: (() -> Unit)?,
    ) {
        // showSnackbar suspends until the snackbar is dismissed, times out or has its action
        // clicked.
        when (snackbarHostState.showSnackbar(
            message = message,
            actionLabel = actionLabel,
            duration = duration
        )) {
            SnackbarResult.Dismissed -> onDismiss?.invoke()
            SnackbarResult.ActionPerformed -> onActionPerformed?.invoke()
        }
    }
}

/**
 * Because remember has no keys, later changes to either argument do not replace the presenter.
 */
@Composable
fun rememberSnackbarPresenter(
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope,
) = remember { SnackbarPresenter(snackbarHostState, scope) }
