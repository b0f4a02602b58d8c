/*
 * Shows the insights screen inside the home graph, passing it both the inner and the outer router
 * and the snackbar state the caller handed in.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.screen.insights.InsightsScreen
import com.cymetor.shared.ui.screen.insights.InsightsViewModel
import org.koin.compose.viewmodel.koinViewModel

/** Insights destination inside the home navigation graph. */
internal class HomeInsightsScreen(
    private val innerRouter: Router,
    private val outerRouter: Router,
    private val rememberSnackbarDataState: SnackbarDataState,
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The view model comes from Koin with no parameters, so nothing from the back stack entry
        // reaches it; Koin scopes it to the current view model store owner.
        InsightsScreen(
            router = innerRouter,
            outerRouter = outerRouter,
            snackbarDataState = rememberSnackbarDataState,
            viewModel = koinViewModel<InsightsViewModel>(),
        )
    }
}
