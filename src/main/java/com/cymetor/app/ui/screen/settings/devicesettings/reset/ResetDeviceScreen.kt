/*
 * Draws the device-reset flow. The stateful overload gives ResetDeviceViewModel a Router, then
 * passes its screenState and action methods to the stateless overload. The stateless overload
 * builds a Scaffold where both the top-bar title and the body come from the current
 * ResetDeviceScreenState. User actions go back through the passed callbacks, or through retry
 * lambdas carried by the error states themselves.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.reset

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.IdleScreen
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.ReinsertBatteriesScreen
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.BluetoothErrorScreen
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.error.asTitleStringRes
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction

@Composable
fun ResetDeviceScreen(router: Router, viewModel: ResetDeviceViewModel, closeBottomSheet: () -> Unit) {
  // The router is assigned on every recomposition, before the state is read, so the view model
  // always holds the router passed most recently.
  viewModel.router = router
  ResetDeviceScreen(
    screenState = viewModel.screenState,
    closeBottomSheet = closeBottomSheet,
    displayLocationInfo = viewModel::displayLocationInfo,
    startResetting = viewModel::startResetting,
    endResetting = viewModel::endResetting,
    onBatteryReinsertClicked = viewModel::onBatteryReinsertClicked,
  )
}

/**
 * Stateless: it reads only screenState and calls only the given lambdas, which lets the preview
 * below drive it with fixed values.
 */
@Composable
fun ResetDeviceScreen(
  screenState: ResetDeviceScreenState,
  closeBottomSheet: () -> Unit,
  displayLocationInfo: () -> Unit,
  startResetting: () -> Unit,
  endResetting: () -> Unit,
  onBatteryReinsertClicked: () -> Unit,
) {
  // The close icon calls closeBottomSheet in every state, including Loading, whose title is null
  // and so shows as an empty string.
  Scaffold(
    topBar = {
      TitleAppBar(
        title = screenState.asTitle().orEmpty(),
        action = TitleAppBarAction.IconAction(
          iconResId = R.drawable.ic_close,
          iconDescription = R.string.closeButtonTitle.asString(),
          onClick = closeBottomSheet
        ),
      )
    },
    containerColor = MaterialTheme.colorScheme.surface
  ) { scaffoldPadding ->
    Box(modifier = Modifier.padding(scaffoldPadding)) {
      // Each state picks its body. BluetoothCommandError and NetworkError retry through the
      // onRetry carried in the state, while ReinsertBatteries uses the view model's
      // onBatteryReinsertClicked.
      when (screenState) {
        is ResetDeviceScreenState.Loading -> LoadingScreen()
        is ResetDeviceScreenState.Idle -> IdleScreen(
          headlineResId = R.string.resetConnectivityTitle.asString(),
          captionResId = R.string.resetDeviceCaption,
          buttonTitleResId = R.string.resetDevice,
          onButtonClicked = startResetting
        )
        is ResetDeviceScreenState.SuccessfullyReset -> IdleScreen(
          headlineResId = R.string.resetDeviceSuccessTitle.asString(),
          captionResId = null,
          buttonTitleResId = R.string.doneButtonTitle,
          onButtonClicked = remember(closeBottomSheet, endResetting) {
            {
              // The lambda is remembered with both callbacks as keys, so it is rebuilt only when
              // one of them changes. It closes the sheet first and then calls endResetting.
              closeBottomSheet()
              endResetting()
            }
          }
        )
        is ResetDeviceScreenState.BluetoothNotReady -> BluetoothErrorScreen(
          state = screenState.state,
          onLocationInfoClicked = displayLocationInfo,
          onScreenTrack = {},
        )
        is ResetDeviceScreenState.BluetoothCommandError -> IdleScreen(
          headlineResId = R.string.resetDeviceFailureTitle.asString(),
          captionResId = R.string.unpairDeviceFailureSubtitle,
          buttonTitleResId = R.string.tryAgainButtonTitle,
          onButtonClicked = screenState.onRetry
        )
        is ResetDeviceScreenState.NetworkError -> NetworkError(onTryAgain = screenState.onRetry, onResume = {})
        // Matched by equality rather than a type check, so this branch applies to the single
        // ReinsertBatteries instance.
        ResetDeviceScreenState.ReinsertBatteries -> ReinsertBatteriesScreen(
          onRetry = onBatteryReinsertClicked,
        )
        else -> {}
      }
    }
  }
}

/**
 * Maps every state to a string resource, or to null for Loading. BluetoothNotReady takes its title
 * from its nested Bluetooth state.
 */
@Composable
private fun ResetDeviceScreenState.asTitle() =
  when (this) {
    is ResetDeviceScreenState.Idle -> R.string.resetDevice
    is ResetDeviceScreenState.BluetoothCommandError -> R.string.resetDeviceFailureTitle
    is ResetDeviceScreenState.BluetoothNotReady -> state.asTitleStringRes()
    is ResetDeviceScreenState.NetworkError -> R.string.errorGenericTitle
    is ResetDeviceScreenState.SuccessfullyReset -> R.string.resetDevice
    is ResetDeviceScreenState.ReinsertBatteries -> R.string.reinsertBatteries
    is ResetDeviceScreenState.Loading -> null
  }?.asString()

/**
 * Shows the Idle state with no-op callbacks, so the reset button renders but tapping it does
 * nothing.
 */
@Composable
private fun ResetDeviceScreenPreview() {
  ResetDeviceScreen(
    screenState = ResetDeviceScreenState.Idle,
    closeBottomSheet = noOpFunction(),
    displayLocationInfo = noOpFunction(),
    startResetting = noOpFunction(),
    endResetting = noOpFunction(),
    onBatteryReinsertClicked = noOpFunction(),
  )
}
