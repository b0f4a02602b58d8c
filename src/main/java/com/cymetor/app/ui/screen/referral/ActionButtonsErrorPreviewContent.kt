package com.cymetor.app.ui.screen.referral

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Preview of the action buttons in the error state. The same no-op callback goes to the error
 * state and to sharing.
 */
class ActionButtonsErrorPreviewContent(
    private val noOpString: (String) -> Unit
) : @Composable (Composer, Int) -> Unit {

    @Composable
    override fun invoke(cp: Composer, sk: Int) {
        ActionButtons(
            operationState = ReferralCodeOperationState.Error(noOpString),
            onLinkShare = noOpString
        )
    }
}
