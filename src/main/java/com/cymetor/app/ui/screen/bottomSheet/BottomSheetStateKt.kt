/*
 * Reads an onboarding flag from any bottom sheet state.
 */
@file:JvmName("BottomSheetStateKt")

package com.cymetor.app.ui.screen.bottomSheet

/**
 * Only WifiSetupState carries the flag, so every other state counts as onboarding.
 */
fun BottomSheetState.isOnboarding(): Boolean = when (this) {
    is BottomSheetState.WifiSetupState -> this.isOnboarding
    else -> true
}
