/*
 * Either no snackbar is pending, or one reports the named device as added.
 */
package com.cymetor.app.ui.screen.addDevice

sealed interface HubSnackbarState {
    object None : HubSnackbarState
    data class Added(val deviceName: String) : HubSnackbarState
}
