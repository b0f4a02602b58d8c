/*
 * Lists the bottom-sheet snackbar states: nothing shown, or a device-updated confirmation.
 */
package com.cymetor.app.ui.screen.bottomSheet

sealed interface BottomSheetSnackbarState {
    object None : BottomSheetSnackbarState
    object ConfirmDeviceUpdated : BottomSheetSnackbarState
}
