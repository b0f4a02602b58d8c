/*
 * Shows the reset-connectivity flow in a bottom sheet, choosing one full-screen layout per
 * ResetDeviceScreenState value. The stateful overload passes the router to the view model, reads
 * its screenState and hands stable method references down to the stateless overload, which only
 * renders. Each user action goes back to the view model through those callbacks, or through the
 * onRetry lambda carried by some states, and the view model then publishes the next state. In the
 * idle state, the layout depends on the device's wake-up method, which is derived from its serial
 * number.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.reset.device

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.BottomSheetLoading
import com.cymetor.app.ui.component.ImageHolder
import com.cymetor.app.ui.component.ReinsertBatteriesScreen
import com.cymetor.app.ui.component.ResetInfoScreen
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.BluetoothErrorScreen
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.BleWakeUpMethod
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.isTern
import com.cymetor.shared.domain.model.wakeUpMethod

/**
 * Binds a ResetDeviceViewModel to the stateless screen so the UI layer never reads the view model
 * directly.
 */
@Composable
fun ResetDeviceScreen(
    router: Router,
    viewModel: ResetDeviceViewModel,
    closeBottomSheet: () -> Unit,
) {
    // Runs on every composition, so the view model holds the current router before any callback
    // below can be triggered from the UI.
    viewModel.router = router
    // This single value decides the whole screen; nothing else in the view model is read here.
    val screenState = viewModel.screenState
    // Each method reference is remembered and keyed on the view model, so the same function
    // instance is passed on later compositions and only changes if a different view model is
    // supplied.
    ResetDeviceScreen(
        screenState = screenState,
        closeBottomSheet = closeBottomSheet,
        displayLocationInfo = remember(viewModel) { viewModel::displayLocationInfo },
        displaySupport = remember(viewModel) { viewModel::displaySupport },
        startResetting = remember(viewModel) { viewModel::startResetting },
        endResetting = remember(viewModel) { viewModel::endResetting },
        onBatteryReinsertClicked = remember(viewModel) { viewModel::onBatteryReinsertClicked },
    )
}

/**
 * Stateless and driven only by its arguments, which lets the previews below render any state
 * without a view model; the close icon in the top bar always calls closeBottomSheet, whatever the
 * state.
 */
@Composable
fun ResetDeviceScreen(
    screenState: ResetDeviceScreenState,
    closeBottomSheet: () -> Unit,
    displayLocationInfo: () -> Unit,
    displaySupport: () -> Unit,
    startResetting: () -> Unit,
    endResetting: () -> Unit,
    onBatteryReinsertClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TitleAppBar(
                title = R.string.resetConnectivityPageTitle.asString(),
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = R.string.closeButtonTitle.asString(),
                    onClick = closeBottomSheet,
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
        content = { paddingValues ->
            Box(
                modifier = Modifier.padding(paddingValues),
            ) {
                // Only this Box content changes with the state, while the top bar and container
                // colour stay the same for every branch.
                when (screenState) {
                    is ResetDeviceScreenState.Loading -> LoadingScreen()

                    is ResetDeviceScreenState.Idle -> {
                        // Recomputed on every composition of the Idle branch from the state's
                        // serial number, so nothing about the device is cached here.
                        val deviceType = DeviceType.fromSerialNumber(screenState.serialNumber)
                        // The wake-up method picks only the illustration and the second info line,
                        // while the headline, caption, first line, button text and startResetting
                        // action are the same in all three branches.
                        when (deviceType.wakeUpMethod()) {
                            // A front-button device gets the push-button artwork with separate
                            // light and dark variants, plus the button-press wording for the
                            // second info line.
                            BleWakeUpMethod.PRESS_ON_FRONT_BUTTON -> {
                                ResetInfoScreen(
                                    image = ImageHolder(
                                        lightResId = R.drawable.ic_device_push_button_light,
                                        darkResId = R.drawable.ic_device_push_button_dark,
                                    ),
                                    headlineResId = R.string.resetConnectivityIntroTitle,
                                    captionResId = R.string.resetConnectivityIntroSubTitle,
                                    iconWithInfoId1 = R.string.resetConnectivityIntroFirstArgument,
                                    iconWithInfoId2 = R.string.resetConnectivityIntroSecondArgumentWakeUpButtonPress,
                                    buttonTextResId = R.string.resetConnectivityIntroButtonTitle,
                                    onButtonClicked = startResetting,
                                )
                            }
                            // Uses the same text as the front-button case, but one drawable serves
                            // both the light and the dark theme.
                            BleWakeUpMethod.PRESS_ON_BACK_BUTTON -> {
                                ResetInfoScreen(
                                    image = ImageHolder(
                                        lightResId = R.drawable.reset_connectivity_raven,
                                        darkResId = R.drawable.reset_connectivity_raven,
                                    ),
                                    headlineResId = R.string.resetConnectivityIntroTitle,
                                    captionResId = R.string.resetConnectivityIntroSubTitle,
                                    iconWithInfoId1 = R.string.resetConnectivityIntroFirstArgument,
                                    iconWithInfoId2 = R.string.resetConnectivityIntroSecondArgumentWakeUpButtonPress,
                                    buttonTextResId = R.string.resetConnectivityIntroButtonTitle,
                                    onButtonClicked = startResetting,
                                )
                            }
                            // Every other wake-up method, NONE included, falls back to the waving
                            // artwork and the generic second info line, so the battery and
                            // power-cable methods get no dedicated intro here.
                            BleWakeUpMethod.WAVE_OVER,
                            BleWakeUpMethod.REINSERT_BATTERIES,
                            BleWakeUpMethod.RECONNECT_POWER_CABLE,
                            BleWakeUpMethod.DISCONNECT_POWER_CABLE,
                            BleWakeUpMethod.NONE -> {
                                ResetInfoScreen(
                                    image = ImageHolder(
                                        lightResId = R.drawable.ic_device_waving,
                                        darkResId = R.drawable.ic_device_waving_dark,
                                    ),
                                    headlineResId = R.string.resetConnectivityIntroTitle,
                                    captionResId = R.string.resetConnectivityIntroSubTitle,
                                    iconWithInfoId1 = R.string.resetConnectivityIntroFirstArgument,
                                    iconWithInfoId2 = R.string.resetConnectivityIntroSecondArgument,
                                    buttonTextResId = R.string.resetConnectivityIntroButtonTitle,
                                    onButtonClicked = startResetting,
                                )
                            }
                        }
                    }

                    // Compared by equality rather than with is, so ReinsertBatteries is a single
                    // instance with no data, and its retry goes to the view model rather than to a
                    // lambda in the state.
                    ResetDeviceScreenState.ReinsertBatteries -> {
                        ReinsertBatteriesScreen(
                            onRetry = onBatteryReinsertClicked,
                        )
                    }

                    is ResetDeviceScreenState.InstrumentNotAvailable -> {
                        // Only the caption depends on the device type, so a Tern device gets the
                        // button-press variant of the Bluetooth error subtitle.
                        val isTern = DeviceType.fromSerialNumber(screenState.serialNumber).isTern()
                        // The retry action comes from the state itself, so the view model decides
                        // what "try again" re-runs, while contact support always goes to
                        // displaySupport.
                        ResetInfoScreen(
                            image = ImageHolder(
                                lightResId = R.drawable.ic_bluetooth_error_light,
                                darkResId = R.drawable.ic_bluetooth_error_dark,
                            ),
                            headlineResId = R.string.resetConnectivityBluetoothErrorTitle,
                            captionResId = if (isTern)
                                R.string.resetConnectivityBluetoothErrorSubtitleWakeUpButtonPress
                            else R.string.resetConnectivityBluetoothErrorSubtitle,
                            buttonTextResId = R.string.tryAgainButtonTitle,
                            onButtonClicked = screenState.onRetry,
                            onContactSupportClicked = displaySupport,
                        )
                    }

                    is ResetDeviceScreenState.SuccessfullyReset -> {
                        // Passing a null caption leaves only the headline and the done button on
                        // the success screen.
                        ResetInfoScreen(
                            image = ImageHolder(
                                lightResId = R.drawable.ic_checked_circle,
                                darkResId = R.drawable.ic_checked_circle_dark,
                            ),
                            headlineResId = R.string.resetConnectivitySuccessTitle,
                            captionResId = null,
                            buttonTextResId = R.string.doneButtonTitle,
                            onButtonClicked = remember(closeBottomSheet, endResetting) { {
                                // closeBottomSheet is called before endResetting, and the combined
                                // lambda is remembered and keyed on both callbacks, so a new
                                // lambda is built only when one of them changes.
                                closeBottomSheet()
                                endResetting()
                            } },
                        )
                    }

                    is ResetDeviceScreenState.BluetoothNotReady -> {
                        // The Bluetooth state is passed through unchanged for BluetoothErrorScreen
                        // to interpret, and screen tracking gets a remembered no-op so its
                        // identity stays stable across compositions.
                        BluetoothErrorScreen(
                            state = screenState.state,
                            onLocationInfoClicked = displayLocationInfo,
                            onScreenTrack = remember { { } },
                        )
                    }

                    is ResetDeviceScreenState.NetworkError -> {
                        // Retry uses the state's own lambda, and onResume is a remembered no-op,
                        // so returning to the screen triggers nothing here.
                        NetworkError(
                            onTryAgain = screenState.onRetry,
                            onResume = remember { { } },
                        )
                    }

                    is ResetDeviceScreenState.FakeRetryError -> {
                        // Same layout as the instrument-not-available case, but with fixed
                        // general-error text and no dependence on the device type.
                        ResetInfoScreen(
                            image = ImageHolder(
                                lightResId = R.drawable.ic_error_circle,
                                darkResId = R.drawable.ic_error_circle_dark,
                            ),
                            headlineResId = R.string.resetConnectivityGeneralErrorTitle,
                            captionResId = R.string.resetConnectivityGeneralErrorSubtitle,
                            buttonTextResId = R.string.tryAgainButtonTitle,
                            onButtonClicked = screenState.onRetry,
                            onContactSupportClicked = displaySupport,
                        )
                    }
                }
            }
        }
    )
}

/**
 * Loading shows titled progress text rather than an empty sheet.
 */
@Composable
private fun LoadingScreen() {
    BottomSheetLoading(
        titleRes = R.string.resetConnectivityLoadingTitle,
        subtitleRes = R.string.resetConnectivityLoadingSubtitle,
    )
}

/**
 * Each preview renders the Idle state from a fixed serial number, and the intro branch it shows
 * depends on what DeviceType.fromSerialNumber returns for that number.
 */
@Composable
@Preview(showSystemUi = true)
private fun ResetDeviceScreenPreview() {
    CymetorTheme {
        ResetDeviceScreen(
            screenState = ResetDeviceScreenState.Idle(
                serialNumber = "2930000001"
            ),
            closeBottomSheet = { },
            displayLocationInfo = { },
            displaySupport = { },
            startResetting = { },
            endResetting = { },
            onBatteryReinsertClicked = { },
        )
    }
}

/**
 * Unlike the other two previews, this one turns off the system UI frame.
 */
@Composable
@Preview(showSystemUi = false)
private fun ResetDeviceScreenTernPreview() {
    CymetorTheme {
        ResetDeviceScreen(
            screenState = ResetDeviceScreenState.Idle(
                serialNumber = "2920000001",
            ),
            closeBottomSheet = { },
            displayLocationInfo = { },
            displaySupport = { },
            startResetting = { },
            endResetting = { },
            onBatteryReinsertClicked = { },
        )
    }
}

@Composable
@Preview(showSystemUi = true)
private fun ResetDeviceScreenRavenPreview() {
    CymetorTheme {
        ResetDeviceScreen(
            screenState = ResetDeviceScreenState.Idle(
                serialNumber = "3250000001",
            ),
            closeBottomSheet = { },
            displayLocationInfo = { },
            displaySupport = { },
            startResetting = { },
            endResetting = { },
            onBatteryReinsertClicked = { },
        )
    }
}
