package com.cymetor.app.ui.screen.consents

// Suspending block that closes the bottom sheet.
internal suspend fun closeBottomSheetCoroutine(closeBottomSheet: () -> Unit) {
    // Runs the callback directly; nothing here actually suspends.
    closeBottomSheet()
}
