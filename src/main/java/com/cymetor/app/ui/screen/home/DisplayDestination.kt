/*
 * Shows the display settings screen for the device named in the back-stack entry. It builds the
 * view model through Koin with that id, then passes along the router and a callback that closes
 * the enclosing bottom sheet.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.display.DisplayScreen
import com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.display.DisplayViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

internal class DisplayDestination(
    private val innerRouter: Router,
    private val closeBottomSheet: () -> Unit,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val router = innerRouter
        val parameters = remember(backStackEntry) {
            { parametersOf(backStackEntry.requireString(Destination.Argument.DEVICE_ID)) }
        }
        val vm = koinViewModel<DisplayViewModel>(parameters = parameters)
        // The screen gets a wrapper lambda that simply forwards to the closeBottomSheet given at
        // construction.
        DisplayScreen(router = router, viewModel = vm, closeBottomSheet = { closeBottomSheet() })
    }
}
