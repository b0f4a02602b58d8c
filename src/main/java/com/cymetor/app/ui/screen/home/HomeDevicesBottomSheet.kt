/*
 * Shows the bottom sheet for a whole home, reusing DevicesBottomSheetViewModel with only the home
 * identifier from the back stack. Apart from the parameters, its wiring matches
 * HomeDeviceBottomSheet: the caller supplies the close action and the two states that the sheet
 * writes into.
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

/** Bottom sheet destination listing the devices of the home given in the back stack arguments. */
internal class HomeDevicesBottomSheet(
    private val closeBottomSheetWithSnackbar: (BottomSheetSnackbarState) -> Unit,
    private val onPreventClosing: MutableState<(() -> Unit)?>,
    private val hubSnackbarState: MutableState<HubSnackbarState>,
): @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        BottomSheetScreen(
            onPreventClosing = remember { { onPreventClosing.value = it } },
            closeBottomSheetWithSnackbarState = closeBottomSheetWithSnackbar,
            viewModel = koinViewModel<DevicesBottomSheetViewModel>(
                parameters = remember(backStackEntry) {{
                    // Only HOME_ID is read from the entry; no device arguments are looked up for
                    // this destination.
                    val homeId = backStackEntry.requireString(Destination.Argument.HOME_ID)
                    // The three device slots are null and the flag is false, which keeps the
                    // positional order the view model expects while differing from the
                    // single-device sheet's true.
                    parametersOf(homeId, null, null, null, false)
                }},
            ),
            onSnackbarStateChanged = remember { { hubSnackbarState.value = it } },
        )
    }
}
