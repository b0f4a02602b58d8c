/*
 * Makes a flow fail with a CancellationException if no non-null value arrives within the given
 * duration; once one has arrived, the timer changes nothing. It does this by combining the source,
 * which starts with a null placeholder, with a timer flow that flips from false to true.
 */
package com.cymetor.shared.util.flow

import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

fun <T> Flow<T>.withTimeout(duration: Duration): Flow<T> {
    // The null placeholder lets combine run before the source's first real value.
    val flow: Flow<T?> = this
            .onStart<T?> { emit(null) }

    return combine(hasElapsed(duration), flow) { isTimedOut, data ->
        if (isTimedOut && data == null) {
            throw CancellationException("Flow timed out after ${duration.inWholeMilliseconds}")
        }
        data
    }.filterNotNull().distinctUntilChanged()
}

private fun hasElapsed(duration: Duration) = flow {
    emit(false)
    delay(duration)
    emit(true)
}
