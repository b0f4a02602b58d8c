/*
 * Shows a short informative snackbar about connectivity by first writing an attention icon and the
 * subtitle into the shared SnackbarDataState and then asking the presenter to show the title,
 * passing onDismiss along.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter

@Composable
fun UpdateConnectivitySnackbar(
    snackbarDataState: SnackbarDataState,
    snackbarPresenter: SnackbarPresenter,
    onDismiss: () -> Unit,
    title: String,
    subTitle: String,
) {
    // Mutates the caller's state object in place on every recomposition, replacing whatever
    // leading icon and subheading an earlier snackbar left there.
    with(snackbarDataState) {
        leading = Leading.VectorIcon(R.drawable.ic_attention)
        subHeading = subTitle
    }
    snackbarPresenter.present(
        state = SnackbarState.Informative(
            text = title,
            duration = SnackbarDuration.Short,
            onDismiss = onDismiss
        )
    )
}
