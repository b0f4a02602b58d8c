package com.cymetor.app.ui.component

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Captures the current constraint set of the layout. If [start] or [end] holds no constraint set yet,
 * the current one is stored in both; otherwise it is sent to [channel].
 *
 * @param scope Scope for constraint set.
 * @param start State holding the start constraint set.
 * @param end State holding the end constraint set.
 * @param channel Channel receiving new constraint sets once both states are set.
 */
private class ResetInfoConstraintSetUpdater(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {

    /**
     * Takes a snapshot of the current constraint layout. Stores it in both states while one of them is
     * empty, otherwise sends it to the channel.
     */
    override fun invoke() {
        // Cloning keeps this snapshot apart from later changes to the container object.
        val constraintSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value != null && end.value != null) {
            // trySend never suspends; if the channel cannot take the snapshot, it is dropped.
            channel.trySend(constraintSet)
            return
        }
        // Both states receive the same instance, so start and end match until a later snapshot
        // arrives.
        start.value = constraintSet
        end.value = start.value
    }

}
