package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.screen.units.UnitsScreen
import com.cymetor.app.ui.screen.units.UnitsViewModel
import org.koin.compose.viewmodel.koinViewModel

// Bottom sheet content for the units destination; the view model comes from Koin.
internal class UnitsRouteContent(private val closeBottomSheet: () -> Unit) {
    /**
     * koinViewModel ties UnitsViewModel to the current ViewModelStoreOwner, so each navigation
     * entry keeps its own instance.
     */
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        UnitsScreen(
            koinViewModel<UnitsViewModel>(),
            closeBottomSheet
        )
    }
}
