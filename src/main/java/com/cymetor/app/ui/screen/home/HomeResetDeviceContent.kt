/*
 * Shows the reset-device screen in a bottom sheet. The device serial number is read from the
 * navigation entry's arguments and passed to Koin as the view model's parameter. The screen also
 * receives the inner router and the sheet's close callback.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.settings.devicesettings.reset.device.ResetDeviceScreen
import com.cymetor.app.ui.screen.settings.devicesettings.reset.device.ResetDeviceViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class HomeResetDeviceContent(
    private val innerRouter: Router,
    private val closeBottomSheet: () -> Unit,
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // The lambda is keyed on the back stack entry, so it is rebuilt only for a new
        // destination. The serial number is read only when Koin calls the lambda.
        val factory: () -> ParametersHolder = remember(it) { { parametersOf(it.requireString(Destination.Argument.SERIAL_NUMBER)) } }
        val viewModel = koinViewModel<ResetDeviceViewModel>(parameters = factory)
        ResetDeviceScreen(
            router = innerRouter,
            viewModel = viewModel,
            closeBottomSheet = closeBottomSheet,
        )
    }
}
