package com.cymetor.shared.cache

import com.cymetor.shared.util.concurrency.AtomicValue
import com.cymetor.shared.util.concurrency.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlin.time.Duration

class CacheUpdateScheduler(
    private val cacheUpdateRunner: CacheUpdateRunner
) {
    private val processingJob = AtomicValue<Job?>(null)

    // Used to run the update on a delay, so that we don't refresh the data multiple times at once.
    suspend fun scheduleUpdate(delayDuration: Duration, cacheUpdateFunction: suspend () -> Unit) {
        val running = cacheUpdateRunner.isRunning
        if (running.value) {
            // A StateFlow never completes, so this returns only once an update has finished.
            running.filter { !it }.firstOrNull() // Wait for the current update to finish
        }
        coroutineScope {
            processingJob.update { existingJob ->
                existingJob?.cancel()
                // The launched Job becomes the stored one, which the next call cancels; that ends
                // only the scheduled update, not this call.
                launch {
                    // The delay coalesces calls made in quick succession.
                    delay(delayDuration)
                    cacheUpdateRunner.awaitUpdate(cacheUpdateFunction)
                }
            }
        }
    }
}
