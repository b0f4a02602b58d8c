/*
 * Shows the homes screen for its navigation destination. It passes the inner router and a
 * HomesViewModel resolved through Koin.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.homes.HomesScreen
import com.cymetor.app.ui.screen.homes.HomesViewModel
import org.koin.compose.viewmodel.koinViewModel

// Content for the homes destination; the view model comes from Koin.
internal class HomesRouteContent(private val innerRouter: Router) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // koinViewModel scopes the view model to the current ViewModelStoreOwner, so it is kept
        // across recompositions.
        HomesScreen(innerRouter, koinViewModel<HomesViewModel>())
    }
}
