/*
 * Renders the connectivity screen for one navigation entry. The entry's device id and connectivity
 * mode strings become Koin parameters for building the view model, and the screen gets that model
 * plus the bottom-sheet close callback given at construction.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.switchConnectivity.ConnectivityScreen
import com.cymetor.app.ui.screen.switchConnectivity.ConnectivityViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

internal class ConnectivityContent(
    private val closeBottomSheet: () -> Unit,
) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        val model = koinViewModel<ConnectivityViewModel> {
            // Koin hands these two strings to the view model in this order, so the id stays ahead
            // of the mode.
            parametersOf(
                it.requireString(Destination.Argument.DEVICE_ID),
                it.requireString(Destination.Argument.CONNECTIVITY_MODE),
            )
        }
        ConnectivityScreen(
            viewModel = model,
            closeBottomSheet = closeBottomSheet,
        )
    }
}
