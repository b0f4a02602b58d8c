/*
 * Builds the device-notifications screen for a navigation back-stack entry. It takes the device id
 * argument from the entry and hands it to Koin as the view model's constructor parameter. The
 * router and the sheet-closing callback are passed through to the screen unchanged.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.settings.devicesettings.notifications.DeviceNotificationsScreen
import com.cymetor.app.ui.screen.settings.devicesettings.notifications.DeviceNotificationsViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

internal class DeviceNotificationsDestination(
    private val innerRouter: Router,
    private val closeBottomSheet: () -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val router = innerRouter
        // Keyed on the entry, so the same parameter lambda is reused across recompositions; Koin
        // calls it only when it first creates the view model.
        val parameters = remember(backStackEntry) {
            { parametersOf(backStackEntry.requireString(Destination.Argument.DEVICE_ID)) }
        }
        val vm = koinViewModel<DeviceNotificationsViewModel>(parameters = parameters)
        DeviceNotificationsScreen(
            router = router,
            viewModel = vm,
            closeBottomSheet = closeBottomSheet,
        )
    }
}
