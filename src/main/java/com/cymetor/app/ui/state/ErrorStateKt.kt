/*
 * Converts an ErrorState into a SnackbarState during composition, resolving the message resource
 * to a string there. An Interactive state is produced when an action exists, and an Informative
 * state otherwise.
 */
@file:JvmName("ErrorStateKt")

package com.cymetor.app.ui.state

import androidx.compose.runtime.Composable

import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.asSnackbarDuration

/**
 * Convert an [ErrorState] instance to adapt to the app's standard Snackbar rendering, [SnackbarState].
 */
@Composable
fun ErrorState.asSnackbarState(): SnackbarState {
    val snackbarDuration = this@asSnackbarState.duration.asSnackbarDuration()

    return action?.run {
        SnackbarState.Interactive(
            text = this@asSnackbarState.text.asString(),
            duration = snackbarDuration,
            buttonState = ButtonState(
                text = this@run.text,
                onClick = this@run.onClick
            ),
            onDismiss = this@asSnackbarState.onDismiss,
            triggeredTime = this@asSnackbarState.triggeredTime
        )
    } ?: SnackbarState.Informative(
        text = text.asString(),
        duration = snackbarDuration,
        onDismiss = this@asSnackbarState.onDismiss
    )
}
