/*
 * Presents a short informative snackbar saying the connection switched to BLE for the named
 * device. It first writes the leading icon and a deviceName subheading into the shared
 * SnackbarDataState. Only then does it hand the title, duration and onDismiss to
 * SnackbarPresenter, so that data is in place first.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter

@Composable
fun SwitchedToBleSnackbar(
    snackbarDataState: SnackbarDataState,
    snackbarPresenter: SnackbarPresenter,
    onDismiss: () -> Unit,
    deviceName: String
) {
    snackbarDataState.apply {
        leading = Leading.VectorIcon(R.drawable.ic_attention)
        subHeading = asString(R.string.switchedToBleSnackbarSubtitle, deviceName)
    }
    snackbarPresenter.present(
        SnackbarState.Informative(
            text = asString(resId = R.string.switchedToBleSnackbarTitle),
            duration = SnackbarDuration.Short,
            onDismiss = onDismiss
        )
    )
}
