/*
 * Shows the Devices tab inside the home navigation graph. It captures both routers, the shared
 * snackbar state and the hub-snackbar flag at construction and passes them to MyDevicesScreen each
 * time the destination composes. The hub-snackbar flag is a shared MutableState, so a hub added
 * elsewhere reaches this tab.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.screen.addDevice.HubSnackbarState
import com.cymetor.app.ui.screen.devices.DevicesViewModel
import com.cymetor.app.ui.screen.devices.MyDevicesScreen
import org.koin.compose.viewmodel.koinViewModel

/** Devices tab (DEVICES) inside the home navigation graph. */
internal class DevicesContent(
    private val hubSnackbarState: MutableState<HubSnackbarState>,
    private val innerRouter: Router,
    private val outerRouter: Router,
    private val rememberSnackbarDataState: SnackbarDataState,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Neither the scope nor the back stack entry is used.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // innerRouter becomes router (home graph) and outerRouter stays the app-level router. The
        // view model is scoped to this destination's back stack entry.
        MyDevicesScreen(
            router = innerRouter,
            outerRouter = outerRouter,
            viewModel = koinViewModel<DevicesViewModel>(),
            snackbarDataState = rememberSnackbarDataState,
            hubSnackbarState = hubSnackbarState,
        )
    }
}
