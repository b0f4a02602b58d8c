/*
 * Shows the add-home-location screen inside a bottom sheet, getting its view model from Koin and
 * handing the sheet's close callback to the screen as its dismiss action.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.screen.addHome.AddHomeLocationScreen
import com.cymetor.app.ui.screen.addHome.AddHomeLocationViewModel
import org.koin.compose.viewmodel.koinViewModel

internal class HomeAddHomeLocationContent(
    private val closeBottomSheet: () -> Unit,
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        val viewModel = koinViewModel<AddHomeLocationViewModel>()
        AddHomeLocationScreen(
            viewModel = viewModel,
            dismissBottomSheet = closeBottomSheet,
        )
    }
}
