/*
 * Models the referral screen's four display states. Only Success carries program content, and
 * Error holds the retry callback.
 */
package com.cymetor.app.ui.screen.referral

sealed interface ReferralProgramScreenState {
    data object InProgress : ReferralProgramScreenState
    data class Error(val onRetry: () -> Unit) : ReferralProgramScreenState
    data object ProgramNotFound : ReferralProgramScreenState
    data class Success(
        val programState: ReferralProgramState,
        val codeOperationState: ReferralCodeOperationState,
    ) : ReferralProgramScreenState
}
