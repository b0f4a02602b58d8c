/*
 * Shows the focus detail screen for a navigation entry, taking the focus id, serial number and
 * time span straight from the entry's string arguments and passing through the bottom-sheet close
 * callback.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.focuses.FocusDetailScreen

internal class FocusDetailContent(
    private val closeBottomSheet: () -> Unit,
) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        FocusDetailScreen(
            closeBottomSheet = closeBottomSheet,
            focusIdentifier = it.requireString(Destination.Argument.FOCUS_ID),
            serialNumber = it.requireString(Destination.Argument.SERIAL_NUMBER),
            timeSpan = it.requireString(Destination.Argument.TIME_SPAN),
        )
    }
}
