/*
 * Wires up the device settings bottom sheet. The home ID, device type, serial number, device name
 * and firmware version are read from the route arguments and become Koin parameters for the
 * settings view model. The screen reports back through callbacks that write into state held by the
 * caller. Because the caller owns onPreventClosing and hubSnackbarState, it sees whichever close
 * guard and hub snackbar the screen set last.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.addDevice.HubSnackbarState
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetScreen
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSnackbarState
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetViewModel
import com.cymetor.app.ui.screen.bottomSheet.SettingsBottomSheetViewModel
import com.cymetor.shared.domain.model.FirmwareVersion
import kotlinx.serialization.json.Json
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

internal class HomeSettingsBottomSheetContent(
    private val closeBottomSheetWithSnackbar: (BottomSheetSnackbarState) -> Unit,
    private val onPreventClosing: MutableState<(() -> Unit)?>,
    private val hubSnackbarState: MutableState<HubSnackbarState>,
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // This lambda is remembered without a key, so the screen always receives the same lambda
        // across recompositions.
        val onPreventCloseSetup: ((() -> Unit)?) -> Unit = remember {
            { onPrevent: (() -> Unit)? ->
                onPreventClosing.value = onPrevent
            }
        }
        val settingsBottomSheetViewModelParametersProvider = remember(it) {
            {
                // The four string arguments share a type, so their order here decides which value
                // goes where. A malformed firmware JSON makes decodeFromString throw when these
                // parameters are built.
                parametersOf(
                    it.requireString(Destination.Argument.HOME_ID),
                    it.requireString(Destination.Argument.DEVICE_TYPE_NAME),
                    it.requireString(Destination.Argument.SERIAL_NUMBER),
                    it.requireString(Destination.Argument.DEVICE_NAME),
                    // The firmware version is passed as a JSON-encoded route argument.
                    SettingsBottomSheetViewModel.Step.FirmwareUpdate(
                        Json.decodeFromString<FirmwareVersion>(it.requireString(Destination.Argument.FIRMWARE_VERSION))
                    ),
                )
            }
        }
        val viewModel: BottomSheetViewModel = koinViewModel<SettingsBottomSheetViewModel>(
            parameters = settingsBottomSheetViewModelParametersProvider,
        )
        // This lambda is also remembered without a key. It forwards each snackbar change to the
        // caller's shared state.
        val onSnackbarStateChanged: (HubSnackbarState) -> Unit = remember {
            { it: HubSnackbarState ->
                hubSnackbarState.value = it
            }
        }
        BottomSheetScreen(
            onPreventClosing = onPreventCloseSetup,
            closeBottomSheetWithSnackbarState = closeBottomSheetWithSnackbar,
            viewModel = viewModel,
            onSnackbarStateChanged = onSnackbarStateChanged,
        )
    }
}
