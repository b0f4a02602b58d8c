/*
 * Describes a user-facing error as a string resource with a display duration, plus an optional
 * labelled action, dismiss callback and trigger time. The asSnackbarState extension turns it into
 * a Snackbar model.
 */
package com.cymetor.app.ui.state

import androidx.annotation.StringRes
import com.cymetor.app.R

/**
 * Model an error in a user consumable way
 */
data class ErrorState(
        val duration: Duration = Duration.SHORT,
        @StringRes
        val text: Int,
        val action: Action? = null,
        val onDismiss: (() -> Unit)? = null,
        val triggeredTime: Long? = null
) {
    /**
     * The constructor defaults to SHORT, while genericError defaults to INDEFINITE.
     */
    enum class Duration {
        SHORT,
        LONG,
        INDEFINITE
    }

    data class Action(
            @StringRes
            val text: Int,
            val onClick: () -> Unit
    )

    companion object {
        /**
         * Builds the common error: generic title text plus a try-again action that runs
         * onRetryClick. No onDismiss is set, so it stays null.
         */
        fun genericError(
                duration: Duration = Duration.INDEFINITE,
                onRetryClick: () -> Unit,
                triggeredTime: Long? = null
        ) =
                ErrorState(
                        duration = duration,
                        text = R.string.errorGenericTitle,
                        triggeredTime = triggeredTime,
                        action = Action(
                                text = R.string.tryAgainButtonTitle,
                                onClick = onRetryClick
                        )
                )
    }
}
