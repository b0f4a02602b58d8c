/*
 * Shows the edit-home screen in a bottom sheet. The home ID from the route arguments is passed to
 * Koin as the view model's parameter. Closing the sheet serves as the screen's back action,
 * alongside the inner router.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.homes.edithome.UpdateHomeScreen
import com.cymetor.app.ui.screen.homes.edithome.UpdateHomeViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class HomeUpdateHomeContent(
    private val closeBottomSheet: () -> Unit,
    private val innerRouter: Router,
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // The provider is keyed on the entry, so a new destination yields a new provider that
        // reads its own home ID.
        val factory: () -> ParametersHolder = remember(it) {
            { parametersOf(it.requireString(Destination.Argument.HOME_ID)) }
        }
        val viewModel = koinViewModel<UpdateHomeViewModel>(parameters = factory)
        UpdateHomeScreen(
            viewModel = viewModel,
            moveBack = closeBottomSheet,
            router = innerRouter,
        )
    }
}
