/*
 * Shows the edit-device screen for the device id in the back-stack entry. Unlike the other
 * destinations here it takes no router, so the screen is given only the view model and the
 * sheet-closing callback.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.settings.devicesettings.editdevice.EditDeviceScreen
import com.cymetor.app.ui.screen.settings.devicesettings.editdevice.EditDeviceViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

internal class EditDeviceDestination(
    private val closeBottomSheet: () -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val parameters = remember(backStackEntry) {
            { parametersOf(backStackEntry.requireString(Destination.Argument.DEVICE_ID)) }
        }
        // Koin passes the id to the EditDeviceViewModel constructor at first creation; later
        // recompositions for the same entry get the stored instance.
        val vm = koinViewModel<EditDeviceViewModel>(parameters = parameters)
        EditDeviceScreen(viewModel = vm, closeBottomSheet = closeBottomSheet)
    }
}
