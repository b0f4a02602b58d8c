/*
 * Small helpers around the bottom-sheet snackbar state. closeBottomSheetWithSnackbar builds a
 * CloseBottomSheetWithSnackbar and invokes it at once, and the other two read and write the shared
 * MutableState.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.MutableState
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSnackbarState

/** Closes the current sheet and then shows its snackbar, unless closing is being prevented. */
internal fun closeBottomSheetWithSnackbar(
    isPreventClosing: () -> Boolean,
    preventClosing: MutableState<(() -> Unit)?>,
    router: Router,
    snackbarState: BottomSheetSnackbarState,
    bottomSheetState: MutableState<BottomSheetSnackbarState>,
) = CloseBottomSheetWithSnackbar(isPreventClosing, preventClosing, router, snackbarState, bottomSheetState)()

/**
 * Reading .value here inside composition subscribes the caller to changes.
 */
internal fun bottomSheetSnackbarState(bottomSheetSnackbarState: MutableState<BottomSheetSnackbarState>) =
    bottomSheetSnackbarState.value

internal fun setBottomSheetSnackbarState(
    bottomSheetSnackbarState: MutableState<BottomSheetSnackbarState>,
    value: BottomSheetSnackbarState,
) {
    // Writing the state recomposes every composable that reads it.
    bottomSheetSnackbarState.value = value
}
