/*
 * Reports progress from start to end in equal steps every 100 ms on a coroutine launched in the
 * caller's context, returning its Job for cancelling.
 */
package com.cymetor.shared.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun increaseProgress(
    start: Float = 0.0f,
    end: Float = 1.0f,
    timeInMillis: Long,
    onProgress: suspend (Float) -> Unit
): Job {
    return CoroutineScope(currentCoroutineContext()).launch {
        val timeInterval = 100L
        var value = start
        // For example, 0 to 1 over 2000 ms steps by 0.05, twenty times.
        val increment = (end - start) * timeInterval / timeInMillis
        while (value < end) {
            delay(timeInterval)
            value += increment
            onProgress(value)
        }
    }
}
