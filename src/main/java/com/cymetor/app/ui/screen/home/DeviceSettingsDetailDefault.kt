/*
 * Renders the device settings detail screen as a full navigation destination. It takes the device
 * id from the back-stack entry and injects it into the view model through Koin. The router and
 * snackbar state given at construction are handed to the screen as they are.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.DeviceSettingsDetailScreen
import com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.DeviceSettingsDetailViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

internal class DeviceSettingsDetailDefault(
    private val innerRouter: Router,
    private val rememberSnackbarDataState: SnackbarDataState,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val router = innerRouter
        // The device id is read lazily, only when the view model is created.
        val parameters = remember(backStackEntry) {
            { parametersOf(backStackEntry.requireString(Destination.Argument.DEVICE_ID)) }
        }
        // No key is passed, so Koin resolves the view model from the current ViewModelStoreOwner,
        // which inside a NavHost destination is this back-stack entry; one detail view model
        // therefore serves this entry for as long as it stays on the stack.
        val vm = koinViewModel<DeviceSettingsDetailViewModel>(parameters = parameters)
        // No isBottomSheet is passed here, so the screen keeps its default: full screen, back arrow.
        DeviceSettingsDetailScreen(
            router = router,
            viewModel = vm,
            snackbarDataState = rememberSnackbarDataState,
        )
    }
}
