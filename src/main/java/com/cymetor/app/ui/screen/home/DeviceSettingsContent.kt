/*
 * Renders the settings tab's device list as a destination in the home navigation graph. It is a
 * callable object, so NavHost can use it as destination content while it holds the router and
 * snackbar state it was built with.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.screen.settings.devicesettings.DeviceSettingsScreen
import com.cymetor.app.ui.screen.settings.devicesettings.DeviceSettingsViewModel
import org.koin.compose.viewmodel.koinViewModel

/** Device list of the settings tab (SETTINGS_DEVICE) inside the home navigation graph. */
internal class DeviceSettingsContent(
    private val innerRouter: Router,
    private val rememberSnackbarDataState: SnackbarDataState,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Neither the AnimatedContentScope nor the back stack entry is used.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // koinViewModel scopes the view model to the current ViewModelStoreOwner, which inside a
        // NavHost destination is its back stack entry.
        DeviceSettingsScreen(
            router = innerRouter,
            viewModel = koinViewModel<DeviceSettingsViewModel>(),
            snackbarDataState = rememberSnackbarDataState,
        )
    }
}
