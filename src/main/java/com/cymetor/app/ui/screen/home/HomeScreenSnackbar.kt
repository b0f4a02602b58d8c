package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.MutableState
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSnackbarState

internal fun bottomSheetSnackbarState(bottomSheetSnackbarState: MutableState<BottomSheetSnackbarState>) =
    bottomSheetSnackbarState.value

internal fun setBottomSheetSnackbarState(
    bottomSheetSnackbarState: MutableState<BottomSheetSnackbarState>,
    value: BottomSheetSnackbarState,
) {
    bottomSheetSnackbarState.value = value
}
