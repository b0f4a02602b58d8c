/*
 * Wraps SnackbarHostDataState so the screen's snackbar host is drawn from the SnackbarDataState
 * given at construction.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import androidx.compose.runtime.Composable

import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState

internal class SnackbarHostContent(
    private val snackbarDataState: SnackbarDataState
) {
    @Composable
    operator fun invoke() {
        SnackbarHostDataState(snackbarHost = snackbarDataState)
    }
}
