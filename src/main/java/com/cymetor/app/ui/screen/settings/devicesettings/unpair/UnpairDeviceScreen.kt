/*
 * Draws the unpair-device bottom sheet from a single screen state. The stateful entry point gives
 * the router to the view model, then passes the state and action references to a stateless
 * composable. The stateless composable draws a title bar with a close icon and picks one body from
 * the sealed state: a message screen with a button, a loading indicator, a network error or a
 * Bluetooth error. asTitle picks the bar title for the same state. Both Done buttons close the
 * sheet before ending unpairing. The previews render the stateless version with no-op callbacks.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.unpair

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.IdleScreen
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.BluetoothErrorScreen
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.error.asTitleStringRes
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.hasBattery

@Suppress("DEPRECATION")
@Composable
fun UnpairDeviceScreen(
    router: Router,
    viewModel: UnpairDeviceViewModel,
    closeBottomSheet: () -> Unit
) {
    // This runs on every recomposition, so the view model always holds the router from the most
    // recent call.
    viewModel.router = router
    UnpairDeviceScreen(
        screenState = viewModel.screenState,
        closeBottomSheet = closeBottomSheet,
        displayLocationInfo = viewModel::displayLocationInfo,
        startUnpairing = viewModel::startUnpairing,
        skipBleUnpairing = viewModel::skipBleUnpairing,
        endUnpairing = viewModel::endUnpairing
    )
}

/**
 * This version takes plain lambdas instead of the view model, which lets the previews below drive
 * it directly.
 */
@Composable
fun UnpairDeviceScreen(
    screenState: UnpairDeviceScreenState,
    closeBottomSheet: () -> Unit,
    displayLocationInfo: () -> Unit,
    startUnpairing: () -> Unit,
    skipBleUnpairing: () -> Unit,
    endUnpairing: () -> Unit,
    modifier: Modifier = Modifier
) {
    Scaffold(
        topBar = {
            TitleAppBar(
                title = asTitle(screenState) ?: "",
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = R.string.closeButtonTitle.asString(),
                    onClick = closeBottomSheet
                )
            )
        },
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.surface
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            when (screenState) {
                is UnpairDeviceScreenState.Idle -> {
                    // remember has no keys, so the caption is chosen once when this branch enters
                    // composition and is not recomputed for later Idle states.
                    val caption = remember {
                        // For example, DeviceType.HUB selects the Puffin caption, while WAVE_PLUS
                        // or any other type selects the generic one.
                        if (screenState.deviceType == DeviceType.HUB) R.string.unpairPuffinDeviceCaption else R.string.unpairDeviceCaption
                    }
                    IdleScreen(
                        headlineResId = R.string.unpairDeviceHeadline.asString(),
                        captionResId = caption,
                        buttonTitleResId = R.string.unpairDeviceButtonTitle2,
                        onButtonClicked = startUnpairing
                    )
                }

                is UnpairDeviceScreenState.BluetoothCommandError -> {
                    // The retry button here calls skipBleUnpairing rather than startUnpairing, so
                    // retrying after a Bluetooth command error takes a different path from the
                    // Idle button.
                    IdleScreen(
                        headlineResId = R.string.unpairDeviceFailureTitle.asString(),
                        captionResId = R.string.unpairDeviceFailureSubtitle,
                        buttonTitleResId = R.string.tryAgainButtonTitle,
                        onButtonClicked = skipBleUnpairing
                    )
                }

                is UnpairDeviceScreenState.Unpaired -> {
                    IdleScreen(
                        headlineResId = R.string.unpairDeviceForceSuccessTitle.asString(),
                        captionResId = if (screenState.deviceType.hasBattery()) R.string.unpairDeviceForceSuccessSubtitle
                        else R.string.unpairDeviceWithoutBatteryForceSuccessSubtitle,
                        buttonTitleResId = R.string.doneButtonTitle,
                        onButtonClicked = remember(closeBottomSheet, endUnpairing) {
                            {
                                // The sheet is closed first, then endUnpairing runs in the same
                                // click.
                                closeBottomSheet()
                                endUnpairing()
                            }
                        }
                    )
                }

                is UnpairDeviceScreenState.SuccessfullyUnpaired -> {
                    // Only HUB gets a subtitle here; every other device type passes a null caption
                    // to IdleScreen.
                    val caption = remember {
                        if (screenState.deviceType == DeviceType.HUB) R.string.unpairPuffinDeviceSuccessSubtitle
                        else null
                    }
                    IdleScreen(
                        headlineResId = R.string.unpairDeviceSuccessTitle.asString(),
                        captionResId = caption,
                        buttonTitleResId = R.string.doneButtonTitle,
                        onButtonClicked = remember(closeBottomSheet, endUnpairing) {
                            {
                                closeBottomSheet()
                                endUnpairing()
                            }
                        }
                    )
                }

                is UnpairDeviceScreenState.Loading -> LoadingScreen()
                is UnpairDeviceScreenState.NetworkError -> {
                    // The retry action comes from the state itself, while resuming does nothing
                    // here.
                    NetworkError(
                        onTryAgain = screenState.onRetry,
                        onResume = remember {
                            {}
                        }
                    )
                }

                is UnpairDeviceScreenState.BluetoothNotReady -> {
                    // The screen-tracking callback is a remembered no-op, so this screen reports
                    // nothing through it.
                    BluetoothErrorScreen(
                        state = screenState.state,
                        onLocationInfoClicked = displayLocationInfo,
                        onScreenTrack = remember { {} },
                    )
                }
            }
        }
    }
}

/**
 * Maps each state to a string resource, and the safe call at the end converts it to text. A null
 * from Loading therefore stays null instead of being resolved. For BluetoothNotReady, the title
 * comes from the nested Bluetooth state, not from a fixed resource.
 */
@Composable
private fun asTitle(state: UnpairDeviceScreenState): String? {
    return when (state) {
        is UnpairDeviceScreenState.Idle,
        is UnpairDeviceScreenState.BluetoothCommandError,
        is UnpairDeviceScreenState.SuccessfullyUnpaired,
        is UnpairDeviceScreenState.Unpaired -> R.string.unpairDeviceTitle
        is UnpairDeviceScreenState.Loading -> null
        is UnpairDeviceScreenState.NetworkError -> R.string.errorGenericTitle
        is UnpairDeviceScreenState.BluetoothNotReady -> state.state.asTitleStringRes()
    }?.asString()
}

//region Previews
@Preview
@Composable
fun UnpairDeviceScreenPreview() {
    // WAVE_PLUS is not HUB, so this preview shows the generic unpair caption.
    CymetorTheme {
        UnpairDeviceScreen(
            screenState = UnpairDeviceScreenState.Idle(DeviceType.WAVE_PLUS),
            closeBottomSheet = { },
            displayLocationInfo = { },
            startUnpairing = { },
            skipBleUnpairing = { },
            endUnpairing = { })
    }
}

@Preview
@Composable
fun UnpairPuffinDeviceScreenPreview() {
    // HUB makes the Idle branch pick the Puffin caption.
    CymetorTheme {
        UnpairDeviceScreen(
            screenState = UnpairDeviceScreenState.Idle(DeviceType.HUB),
            closeBottomSheet = { },
            displayLocationInfo = { },
            startUnpairing = { },
            skipBleUnpairing = { },
            endUnpairing = { })
    }
}

@Preview
@Composable
fun UnpairPuffinSuccessfullyUnpairedPreview() {
    // HUB is the only type that gives this success state a subtitle, so this preview shows the
    // Puffin success subtitle.
    CymetorTheme {
        UnpairDeviceScreen(
            screenState = UnpairDeviceScreenState.SuccessfullyUnpaired(DeviceType.HUB),
            closeBottomSheet = { },
            displayLocationInfo = { },
            startUnpairing = { },
            skipBleUnpairing = { },
            endUnpairing = { })
    }
}
//endregion
