/*
 * Reads the HOME_ID argument from the back stack entry and passes it to Koin as a construction
 * parameter for SetHomeLocationViewModel. It then shows the location screen with that view model,
 * a close callback and the inner router for onward navigation.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.homes.location.SetHomeLocationScreen
import com.cymetor.app.ui.screen.homes.location.SetHomeLocationViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.core.parameter.parametersOf

@OptIn(KoinExperimentalAPI::class)
internal class SetHomeLocationDestination(
    private val closeBottomSheet: () -> Unit,
    private val innerRouter: Router,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Remembered per back stack entry, so the home id is read only when Koin invokes the
        // lambda to build the view model, and the lambda is not re-created on every recomposition.
        val parameters = remember(backStackEntry) {
            { parametersOf(backStackEntry.requireString(Destination.Argument.HOME_ID)) }
        }
        val viewModel: SetHomeLocationViewModel = koinViewModel(parameters = parameters)
        val onClose = remember(closeBottomSheet) { { closeBottomSheet() } }
        SetHomeLocationScreen(viewModel, onClose, innerRouter)
    }
}
