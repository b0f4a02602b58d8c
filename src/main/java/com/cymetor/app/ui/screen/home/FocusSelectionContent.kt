/*
 * Shows the focus selection screen for a navigation entry, giving it the outer router and not a
 * nested one, plus the device's serial number, name and type name from the entry's arguments and
 * the bottom-sheet close callback.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.requireString
import com.cymetor.app.ui.screen.focuses.FocusSelectionScreen

internal class FocusSelectionContent(
    private val outerRouter: Router,
    private val closeBottomSheet: () -> Unit,
) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        FocusSelectionScreen(
            router = outerRouter,
            serialNumber = it.requireString(Destination.Argument.SERIAL_NUMBER),
            deviceName = it.requireString(Destination.Argument.DEVICE_NAME),
            deviceTypeName = it.requireString(Destination.Argument.DEVICE_TYPE_NAME),
            closeBottomSheet = closeBottomSheet,
        )
    }
}
