/*
 * Shows the theme mode selector for its navigation destination. The only thing passed on is the
 * close callback, given as a named argument.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.screen.settings.theme.ThemeModeSelectorScreen

// Bottom sheet content for the theme mode selector.
internal class ThemeModeRouteContent(private val closeBottomSheet: () -> Unit) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        ThemeModeSelectorScreen(closeBottomSheet = closeBottomSheet)
    }
}
