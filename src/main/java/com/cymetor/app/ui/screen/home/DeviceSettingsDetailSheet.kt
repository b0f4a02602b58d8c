/*
 * Renders the same device settings detail screen and view model as DeviceSettingsDetailDefault,
 * but in bottom-sheet form. The device id argument of the back-stack entry is passed to Koin as
 * the view model parameter.
 */
package com.cymetor.app.ui.screen.home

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

internal class DeviceSettingsDetailSheet(
    private val innerRouter: Router,
    private val rememberSnackbarDataState: SnackbarDataState,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val router = innerRouter
        // The lambda, not the id itself, is remembered per entry; the id is read only when Koin
        // builds the view model, and a different entry yields a new lambda.
        val parameters = remember(backStackEntry) {
            { parametersOf(backStackEntry.requireString(Destination.Argument.DEVICE_ID)) }
        }
        val vm = koinViewModel<DeviceSettingsDetailViewModel>(parameters = parameters)
        // Unlike DeviceSettingsDetailDefault, this shows a close icon instead of a back arrow.
        DeviceSettingsDetailScreen(
            router = router,
            viewModel = vm,
            snackbarDataState = rememberSnackbarDataState,
            isBottomSheet = true,
        )
    }
}
