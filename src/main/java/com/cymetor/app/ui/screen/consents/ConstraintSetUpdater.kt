package com.cymetor.app.ui.screen.consents

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * A function that captures the current constraints of a ConstraintLayout. The first captured set
 * initializes both the start and end constraint sets; later ones are sent to the channel.
 *
 * @param scope The ConstraintLayoutScope that provides access to the ConstraintLayout's state.
 * @param start A mutable state that holds the starting constraint set.
 * @param end A mutable state that holds the ending constraint set.
 * @param channel A channel used to send the RawConstraintSet to the caller.
 */
fun ConstraintSetUpdater(
    scope: ConstraintLayoutScope,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    channel: Channel<RawConstraintSet>
): () -> Unit = {
    val constraintSet = RawConstraintSet(scope.containerObject.clone())
    if (start.value != null && end.value != null) {
        // trySend never suspends; if the channel cannot take the set, this capture is dropped.
        channel.trySend(constraintSet)
    } else {
        // Runs when either state is null, so both hold the same capture until a later one is sent.
        start.value = constraintSet
        end.value = start.value
    }
}
