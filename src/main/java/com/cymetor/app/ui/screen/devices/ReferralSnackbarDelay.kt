/*
 * Suspends for 300 milliseconds, then sets the passed Compose state to true to mark the referral
 * snackbar as presented.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun showReferralSnackbarAfterDelay(isReferralSnackbarPresented: MutableState<Boolean>) {
    delay(300)
    isReferralSnackbarPresented.value = true
}
