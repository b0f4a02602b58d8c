/*
 * Maps the app's error display duration onto the matching Material 3 snackbar duration.
 */
package com.cymetor.app.ui.util

import androidx.compose.material3.SnackbarDuration
import com.cymetor.app.ui.state.ErrorState

fun ErrorState.Duration.asSnackbarDuration(): SnackbarDuration {
    // The when has no else branch, so any new Duration case must be mapped here before it
    // compiles.
    return when (this) {
        ErrorState.Duration.SHORT -> SnackbarDuration.Short
        ErrorState.Duration.LONG -> SnackbarDuration.Long
        ErrorState.Duration.INDEFINITE -> SnackbarDuration.Indefinite
    }
}
