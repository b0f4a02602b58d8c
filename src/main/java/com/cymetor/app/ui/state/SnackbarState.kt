/*
 * Describes a snackbar to show: each variant carries text, a Material 3 duration and an optional
 * dismiss callback, and Interactive also carries a button state and a nullable timestamp.
 */
package com.cymetor.app.ui.state

import androidx.compose.material3.SnackbarDuration

sealed interface SnackbarState {

    val text: String
    val duration: SnackbarDuration
    val onDismiss: (() -> Unit)?

    data class Informative(
        override val text: String,
        override val duration: SnackbarDuration = SnackbarDuration.Long,
        override val onDismiss: (() -> Unit)? = null,
    ) : SnackbarState

    /**
     * Its duration defaults to Indefinite rather than Long, so the snackbar stays up until it is
     * dismissed.
     */
    data class Interactive(
        override val text: String,
        override val duration: SnackbarDuration = SnackbarDuration.Indefinite,
        override val onDismiss: (() -> Unit)? = null,
        val buttonState: ButtonState,
        val triggeredTime: Long? = null,
    ) : SnackbarState

}
