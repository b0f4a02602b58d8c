/*
 * Groups the callbacks a bottom-sheet step uses to report title, closing, connection and
 * completion changes.
 */
package com.cymetor.app.ui.screen.bottomSheet

data class BottomSheetSetup(
    val changeTitleScreen: (String) -> Unit,
    val shouldPreventClosing: (Boolean) -> Unit,
    val checkInternetConnectionError: (Boolean) -> Unit,
    val onStepDone: (OnStepDone) -> Unit,
)
