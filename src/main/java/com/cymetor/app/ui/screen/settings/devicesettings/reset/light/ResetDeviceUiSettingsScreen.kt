/*
 * Shows the flow for resetting a device's glow indicator inside a bottom sheet, picking one screen
 * from the view model's current state. The stateful overload wires a view model into the stateless
 * overload, which takes only the state and callbacks, so previews can drive it directly. Loading
 * shows a spinner sheet, Idle explains the reset and starts it, the two error states offer retry
 * and support, and SuccessfullyReset closes the sheet. For Idle and BluetoothNotReady, the serial
 * number decides through isTern() which instruction text is shown.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.reset.light

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.BottomSheetLoading
import com.cymetor.app.ui.component.ImageHolder
import com.cymetor.app.ui.component.ResetInfoScreen
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.isTern

// region Screens

@Composable
fun ResetDeviceUiSettings(
    router: Router,
    viewModel: ResetDeviceUiSettingsViewModel,
    closeBottomSheet: () -> Unit,
) {
    // Hands the router to the view model on every recomposition before delegating, so the view
    // model has it before any of the callbacks below can fire.
    viewModel.router = router
    // Passes the view model's state and bound method references down, keeping the rendering
    // overload free of any view model dependency.
    ResetDeviceUiSettings(
        screenState = viewModel.screenState,
        closeBottomSheet = closeBottomSheet,
        displaySupport = viewModel::displaySupport,
        startResetting = viewModel::startUiResetting,
        endResetting = viewModel::endUiResetting
    )
}

@Composable
fun ResetDeviceUiSettings(
    screenState: ResetDeviceUiSettingsScreenState,
    closeBottomSheet: () -> Unit,
    displaySupport: () -> Unit,
    startResetting: () -> Unit,
    endResetting: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The close icon in the top bar calls only closeBottomSheet in every state; unlike the Done
    // button, it never calls endResetting.
    Scaffold(
        modifier = modifier,
        topBar = {
            TitleAppBar(
                title = asString(R.string.resetGlowIndicatorPageTitle),
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = asString(R.string.closeButtonTitle),
                    onClick = closeBottomSheet
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { scaffoldPadding ->
        Box(
            modifier = Modifier.padding(scaffoldPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Each state class maps to exactly one full screen inside the padded Box; a state with
            // no branch here would leave the content area empty.
            when (screenState) {
                is ResetDeviceUiSettingsScreenState.Loading -> LoadingScreen()

                is ResetDeviceUiSettingsScreenState.Idle -> {
                    // The device type is derived from the serial number on each recomposition;
                    // when isTern() is true, the second instruction line uses the
                    // wake-up-button-press wording instead of the glow indicator wording.
                    val tern = DeviceType.fromSerialNumber(screenState.serialNumber).isTern()
                    ResetInfoScreen(
                        image = ImageHolder(
                            lightResId = R.drawable.ic_device_waving,
                            darkResId = R.drawable.ic_device_waving_dark
                        ),
                        headlineResId = R.string.resetGlowIndicatorIntroTitle,
                        captionResId = R.string.resetGlowIndicatorIntroSubTitle,
                        iconWithInfoId1 = R.string.resetGlowIndicatorIntroFirstArgument,
                        iconWithInfoId2 = if (tern) R.string.resetConnectivityIntroSecondArgumentWakeUpButtonPress else R.string.resetGlowIndicatorIntroSecondArgument,
                        buttonTextResId = R.string.resetGlowIndicatorIntroButtonTitle,
                        onButtonClicked = startResetting,
                    )
                }

                is ResetDeviceUiSettingsScreenState.OperationError -> {
                    // Retry calls the onRetry carried by the error state rather than
                    // startResetting, so the state that reported the failure decides what is
                    // attempted again.
                    ResetInfoScreen(
                        image = ImageHolder(
                            lightResId = R.drawable.ic_error_circle,
                            darkResId = R.drawable.ic_error_circle_dark
                        ),
                        headlineResId = R.string.resetGlowIndicatorGeneralErrorTitle,
                        captionResId = R.string.resetGlowIndicatorGeneralErrorSubtitle,
                        buttonTextResId = R.string.tryAgainButtonTitle,
                        onButtonClicked = screenState.onRetry,
                        onContactSupportClicked = displaySupport
                    )
                }

                is ResetDeviceUiSettingsScreenState.BluetoothNotReady -> {
                    // The same serial-number check as in Idle selects the Bluetooth caption, so
                    // tern devices get the wake-up-button-press wording here too.
                    val tern = DeviceType.fromSerialNumber(screenState.serialNumber).isTern()
                    ResetInfoScreen(
                        image = ImageHolder(
                            lightResId = R.drawable.ic_bluetooth_error_light,
                            darkResId = R.drawable.ic_bluetooth_error_dark
                        ),
                        headlineResId = R.string.resetGlowIndicatorBluetoothErrorTitle,
                        captionResId = if (tern) R.string.resetConnectivityBluetoothErrorSubtitleWakeUpButtonPress else R.string.resetGlowIndicatorBluetoothErrorSubtitle,
                        buttonTextResId = R.string.tryAgainButtonTitle,
                        onButtonClicked = screenState.onRetry,
                        onContactSupportClicked = displaySupport
                    )
                }

                is ResetDeviceUiSettingsScreenState.SuccessfullyReset -> {
                    // No caption or support link is shown on success. Done closes the sheet first
                    // and then calls endResetting, so the view model is told the flow ended only
                    // after dismissal was requested.
                    ResetInfoScreen(
                        image = ImageHolder(
                            lightResId = R.drawable.ic_checked_circle,
                            darkResId = R.drawable.ic_checked_circle_dark
                        ),
                        headlineResId = R.string.resetGlowIndicatorSuccessTitle,
                        buttonTextResId = R.string.doneButtonTitle,
                        onButtonClicked = {
                            closeBottomSheet()
                            endResetting()
                        }
                    )
                }
            }
        }
    }
}

// endregion

// region Content

@Composable
private fun LoadingScreen() {
    // Loading content for the reset in progress, with fixed title and subtitle resources and no
    // actions.
    BottomSheetLoading(
        titleRes = R.string.resetGlowIndicatorLoadingTitle,
        subtitleRes = R.string.resetGlowIndicatorLoadingSubtitle
    )
}

// endregion

// region Previews

@Preview
@Composable
private fun ResetDeviceUiSettingsPreview() {
    CymetorTheme {
        // Renders the Idle state with a sample serial number, so the instruction text chosen for
        // that serial can be checked in the preview.
        ResetDeviceUiSettings(
            screenState = ResetDeviceUiSettingsScreenState.Idle("2930000000"),
            closeBottomSheet = { },
            displaySupport = { },
            startResetting = { },
            endResetting = { },
        )
    }
}

@Preview
@Composable
private fun ResetDeviceUiSettingsTernPreview() {
    CymetorTheme {
        // Same Idle preview with a different serial number, so the text that isTern() selects for
        // it can be compared with the first preview.
        ResetDeviceUiSettings(
            screenState = ResetDeviceUiSettingsScreenState.Idle("3210000001"),
            closeBottomSheet = { },
            displaySupport = { },
            startResetting = { },
            endResetting = { },
        )
    }
}

// endregion
