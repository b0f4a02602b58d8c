/*
 * Each call snapshots the scope's current constraints as a set. The first snapshot seeds both the
 * start and end states, and each later one is queued on the channel for a consumer.
 */
package com.cymetor.app.ui.screen.deviceSensor

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

private class ConstraintSetUpdater(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())

        // The first set seeds both states; later sets are queued on the channel
        if (start.value == null || end.value == null) {
            start.value = set
            // Both states get the same instance, so start and end match until a queued set
            // replaces one of them.
            end.value = start.value
        } else {
            // trySend never suspends and its result is ignored, so a set the channel cannot accept
            // is dropped.
            channel.trySend(set)
        }
    }
}
