/*
 * Tells the screen to show the BLE-switch snackbar for a named device, or to dismiss it.
 */
package com.cymetor.app.ui.screen.switchConnectivity

sealed interface SwitchedToBleSnackbarState {
    data class ShowSnackbar(val deviceName: String) : SwitchedToBleSnackbarState
    object DismissSnackbar : SwitchedToBleSnackbarState
}
