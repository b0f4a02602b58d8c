/*
 * Shows the bottom sheet for one device of a home, building a DevicesBottomSheetViewModel from the
 * back stack arguments. The caller owns the close action and both mutable states; the sheet writes
 * its closing guard into onPreventClosing and its snackbar state into hubSnackbarState, where the
 * caller can read them.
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
import com.cymetor.app.ui.screen.bottomSheet.DevicesBottomSheetViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** Bottom sheet destination for a single device, identified by the back stack arguments. */
internal class HomeDeviceBottomSheet(
    private val closeBottomSheetWithSnackbar: (BottomSheetSnackbarState) -> Unit,
    private val onPreventClosing: MutableState<(() -> Unit)?>,
    private val hubSnackbarState: MutableState<HubSnackbarState>,
): @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // Both setter lambdas are remembered without keys, so BottomSheetScreen gets the same
        // instances on every recomposition, and each call only overwrites the held state.
        BottomSheetScreen(
            onPreventClosing = remember { { onPreventClosing.value = it } },
            closeBottomSheetWithSnackbarState = closeBottomSheetWithSnackbar,
            viewModel = koinViewModel<DevicesBottomSheetViewModel>(
                parameters = remember(backStackEntry) {{
                    // Keyed on the entry, this parameter lambda is rebuilt only when the entry
                    // changes; Koin runs it to read the arguments when it creates the view model.
                    val homeId = backStackEntry.requireString(Destination.Argument.HOME_ID)
                    val deviceTypeName = backStackEntry.requireString(Destination.Argument.DEVICE_TYPE_NAME)
                    val serialNumber = backStackEntry.requireString(Destination.Argument.SERIAL_NUMBER)
                    val deviceName = backStackEntry.requireString(Destination.Argument.DEVICE_NAME)
                    // Koin binds these by position, so the order has to match the view model's
                    // constructor; the trailing true sets this sheet apart from
                    // HomeDevicesBottomSheet, which passes false and nulls.
                    parametersOf(homeId, deviceTypeName, serialNumber, deviceName, true)
                }},
            ),
            onSnackbarStateChanged = remember { { hubSnackbarState.value = it } },
        )
    }
}
