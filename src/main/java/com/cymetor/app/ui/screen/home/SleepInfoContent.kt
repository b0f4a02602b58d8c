/*
 * Shows the sleep information screen, using nothing from the navigation entry and only forwarding
 * the bottom-sheet close callback.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.screen.sleep.SleepInfoScreen

internal class SleepInfoContent(
    private val closeBottomSheet: () -> Unit,
) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        SleepInfoScreen(
            closeBottomSheet = closeBottomSheet,
        )
    }
}
