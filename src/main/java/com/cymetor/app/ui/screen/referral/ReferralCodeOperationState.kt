/*
 * Models a referral code operation's state as a closed set, so any exhaustive `when` must handle
 * all four cases.
 */
package com.cymetor.app.ui.screen.referral

sealed interface ReferralCodeOperationState {
    data object Idle : ReferralCodeOperationState
    data object InProgress : ReferralCodeOperationState
    data class Success(val code: String, val shareText: String) : ReferralCodeOperationState
    /**
     * Error carries only a retry callback taking a String, not a message.
     */
    data class Error(val onRetry: (String)-> Unit)  : ReferralCodeOperationState
}
