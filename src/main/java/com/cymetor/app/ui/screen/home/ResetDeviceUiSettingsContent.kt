/*
 * Shows the screen that resets a device's UI settings. Its view model is built through Koin from
 * the entry's serial number, and the screen also gets the inner router and the bottom-sheet close
 * callback.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.settings.devicesettings.reset.light.ResetDeviceUiSettings
import com.cymetor.app.ui.screen.settings.devicesettings.reset.light.ResetDeviceUiSettingsViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

internal class ResetDeviceUiSettingsContent(
    private val innerRouter: Router,
    private val closeBottomSheet: () -> Unit,
) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // The view model is scoped to the current ViewModelStoreOwner, so the serial number
        // parameter is only used when the model is first created.
        val model = koinViewModel<ResetDeviceUiSettingsViewModel> {
            parametersOf(it.requireString(Destination.Argument.SERIAL_NUMBER))
        }
        ResetDeviceUiSettings(
            router = innerRouter,
            viewModel = model,
            closeBottomSheet = closeBottomSheet,
        )
    }
}
