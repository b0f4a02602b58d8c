package com.cymetor.app.ui.screen.referral

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Side effect that captures the current constraints of a [ConstraintLayoutScope].
 */
class SetConstraintSetOnSideEffect(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    /**
     * Cloning the container keeps the captured set unchanged when the scope is reset and rebuilt
     * later.
     */
    override fun invoke() {
        val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())

        // The first capture seeds both start and end, so they start equal; every later capture
        // goes to the channel.
        if (start.value == null || end.value == null) {
            // Set first emitted value to 'start' and 'end'
            start.value = rawConstraintSet
            end.value = start.value

        } else {
            // Otherwise send emitted value to the channel
            channel.trySend(rawConstraintSet)
        }
    }
}
