/*
 * Attaches the given Measurer2 as the design info provider of each semantics receiver it is
 * invoked on.
 */
package com.cymetor.app.ui.screen.consents

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Implements the function type, so an instance can go wherever a semantics lambda is accepted.
 */
internal class DesignInfoProviderSetter(
    private val measurer: Measurer2,
) : ((SemanticsPropertyReceiver) -> Unit) {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
