/*
 * Maps the app theme to the referral banner's card, button and text colors. The private
 * constructor leaves the companion's create functions as the only way to build one.
 */
package com.cymetor.app.ui.component.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.cymetor.app.R
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter
import com.cymetor.app.ui.util.compose.observeNetworkState
import com.cymetor.shared.network.NetworkObserver

@Composable
fun CheckInternetConnectionError(
  networkObserver: NetworkObserver,
  snackbarDataState: SnackbarDataState,
  snackbarPresenter: SnackbarPresenter,
) {

  val networkState by networkObserver.observeNetworkState()

  if (networkState.isConnected()) {
    TryDismissNoInternetSnackbar(snackbarPresenter)
  } else {
    NoInternetAvailableSnackbar(snackbarDataState, snackbarPresenter)
  }
}

@Composable
private fun NoInternetAvailableSnackbar(
  state: SnackbarDataState,
  presenter: SnackbarPresenter,
) {
  // The shared fields are set before present is called. Action is set to null so that no action
  // button left by an earlier snackbar remains.
  state.apply {
    leading = Leading.VectorIcon(R.drawable.ic_network_unavailable)
    subHeading = asString(R.string.networkErrorSubtitle2)
    action = null
  }

  presenter.present(
    SnackbarState.Informative(
      text = getTextForNoWebSocketConnectionSnackbar(),
      duration = SnackbarDuration.Indefinite
    )
  )
}

@Composable
private fun TryDismissNoInternetSnackbar(presenter: SnackbarPresenter) {
  // Matches on the message text, so a snackbar with other content is left shown. This includes the
  // web socket snackbar, whose text comes from a different resource.
  if (presenter.snackbarHostState.currentSnackbarData?.visuals?.message == getTextForNoWebSocketConnectionSnackbar()) {
    presenter.dismiss()
  }
}

@Composable
private fun getTextForNoWebSocketConnectionSnackbar() = asString(R.string.networkUnavailable)
