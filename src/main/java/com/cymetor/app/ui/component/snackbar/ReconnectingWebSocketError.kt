/*
 * Shows an indefinite snackbar with a loading indicator while the web socket is down. Once the
 * connection is reported back, it dismisses that snackbar only if it is still the one on screen.
 */
package com.cymetor.app.ui.component.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter

@Composable
fun CheckWebSocketConnectionError(
  isConnected: Boolean,
  snackbarDataState: SnackbarDataState,
  snackbarPresenter: SnackbarPresenter,
) {
  when (isConnected) {
    // Compares the visible message with this file's own text, so the no-internet snackbar is not
    // dismissed here.
    true -> if (snackbarPresenter.snackbarHostState.currentSnackbarData?.visuals?.message == getTextForNoWebSocketConnectionSnackbar()) {
      snackbarPresenter.dismiss()
    }
    false -> NoWebSocketAvailableSnackbar(
      snackbarDataState = snackbarDataState,
      snackbarPresenter = snackbarPresenter,
    )
  }
}

@Composable
fun NoWebSocketAvailableSnackbar(
  snackbarDataState: SnackbarDataState,
  snackbarPresenter: SnackbarPresenter,
) {
  snackbarDataState.apply {
    // A loading indicator with no subheading and no action. These values overwrite whatever
    // another snackbar left in the shared state.
    leading = Leading.Loading
    subHeading = null
    action = null
  }

  snackbarPresenter.present(
    SnackbarState.Informative(
      text = getTextForNoWebSocketConnectionSnackbar(),
      duration = SnackbarDuration.Indefinite
    )
  )
}

@Composable
private fun getTextForNoWebSocketConnectionSnackbar() = asString(R.string.errorAirPurifierTitle)
