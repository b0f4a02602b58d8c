/*
 * Closes the bottom sheet unless preventClosingBottomSheet returns true. On close, it goes back on
 * innerRouter and then stores snackbarState in the shared delegate.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.MutableState

import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSnackbarState

internal class CloseBottomSheetWithSnackbar(
  private val preventClosingBottomSheet: () -> Boolean,
  private val onPreventClosing: MutableState<(() -> Unit)?>,
  private val innerRouter: Router,
  private val snackbarState: BottomSheetSnackbarState,
  private val bottomSheetSnackbarStateDelegate: MutableState<BottomSheetSnackbarState>
) {
  operator fun invoke() {
    if (preventClosingBottomSheet()) {
      // When closing is blocked and no handler is set, this does nothing.
      onPreventClosing.value?.invoke()
    } else {
      innerRouter.goBack()
      setBottomSheetSnackbarState(
        bottomSheetSnackbarState = bottomSheetSnackbarStateDelegate,
        value = snackbarState
      )
    }
  }
}
