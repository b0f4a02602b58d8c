/*
 * Snackbar outcomes the consents screen reports upward; ShowWasUpdatedSnackbar alone carries data,
 * the titles of updated consents.
 */
package com.cymetor.app.ui.screen.consents

interface ConsentsSnackbarState {

    data class ShowWasUpdatedSnackbar(val updatedConsents: List<String>) : ConsentsSnackbarState
    object ShowReminderSnackbar : ConsentsSnackbarState
    object ShowSetReminderSnackbar : ConsentsSnackbarState
    object NoNeededSnackbars : ConsentsSnackbarState
    object ShowNoUpdatedSnackbar : ConsentsSnackbarState
}
