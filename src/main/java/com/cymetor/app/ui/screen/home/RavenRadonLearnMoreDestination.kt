/*
 * Shows RavenRadonLearnMoreScreen and passes it the bottom-sheet close callback directly, with no
 * view model and no use of the back stack entry.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.screen.raven.RavenRadonLearnMoreScreen

internal class RavenRadonLearnMoreDestination(private val closeBottomSheet: () -> Unit) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        RavenRadonLearnMoreScreen(closeBottomSheet)
    }
}
