/*
 * Shows a device's settings bottom sheet opened at the Wi-Fi settings step, with a
 * SettingsBottomSheetViewModel built from the back stack arguments. It reads the same four
 * arguments as HomeDeviceBottomSheet and writes into the caller's states the same way, so only the
 * view model and the final parameter differ.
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
import com.cymetor.app.ui.screen.bottomSheet.SettingsBottomSheetViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** Bottom sheet destination that opens the device settings at the Wi-Fi settings step. */
internal class HomeSettingsBottomSheet(
    private val closeBottomSheetWithSnackbar: (BottomSheetSnackbarState) -> Unit,
    private val onPreventClosing: MutableState<(() -> Unit)?>,
    private val hubSnackbarState: MutableState<HubSnackbarState>,
): @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // Remembering the setter lambdas without keys hands BottomSheetScreen stable instances, so
        // recomposition does not pass it new callbacks.
        BottomSheetScreen(
            onPreventClosing = remember { { onPreventClosing.value = it } },
            closeBottomSheetWithSnackbarState = closeBottomSheetWithSnackbar,
            viewModel = koinViewModel<SettingsBottomSheetViewModel>(
                parameters = remember(backStackEntry) {{
                    val homeId = backStackEntry.requireString(Destination.Argument.HOME_ID)
                    val deviceTypeName = backStackEntry.requireString(Destination.Argument.DEVICE_TYPE_NAME)
                    val serialNumber = backStackEntry.requireString(Destination.Argument.SERIAL_NUMBER)
                    val deviceName = backStackEntry.requireString(Destination.Argument.DEVICE_NAME)
                    // The step goes in the slot where the devices sheets pass a Boolean, and Koin
                    // binds by position, so the order must follow the SettingsBottomSheetViewModel
                    // constructor.
                    parametersOf(homeId, deviceTypeName, serialNumber, deviceName, SettingsBottomSheetViewModel.Step.WifiSettings)
                }},
            ),
            onSnackbarStateChanged = remember { { hubSnackbarState.value = it } },
        )
    }
}
